/*
 * Describes one requested make type as an int code, a display string and a count.
 */
package com.rensarel.szcrm.bean.advertising;

public class MakeTypeInfo {

    private int MakeType;
    private int Count;
    private String ZMakeType;

    /**
     * Only constructor, so every instance is built with all three values; note the argument order
     * is code, text, count, not the field order.
     */
    public MakeTypeInfo(int makeType, String ZMakeType, int Count) {
        this.MakeType = makeType;
        this.ZMakeType = ZMakeType;
        this.Count = Count;
    }

    public String getZMakeType() {
        return ZMakeType;
    }

    public void setZMakeType(String ZMakeType) {
        this.ZMakeType = ZMakeType;
    }

    public int getMakeType() {
        return MakeType;
    }

    public void setMakeType(int makeType) {
        MakeType = makeType;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }
}
