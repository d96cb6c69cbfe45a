/*
 * Pairs a district string with an int count; the count is a primitive, so it reads 0 rather than
 * null when never set, and toString prints both.
 */
package com.rensarel.szcrm.bean.customer_information;

public class CustomerNumInfo {
    private String District;
    private int Count;

    @Override
    public String toString() {
        return "CustomerNumInfo{" +
                "District='" + District + '\'' +
                ", Count=" + Count +
                '}';
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }
}
