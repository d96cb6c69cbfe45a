/*
 * Adds an int sign state to a calendar date built from a date string and a day number.
 */
package com.rensarel.szcrm.bean.attendance_manage;

public class CalendarSignStateDate extends CalendarDate {

    private int signState;

    public CalendarSignStateDate(String date, int day, int ss) {
        super(date, day);
        signState = ss;

    }

    public int getSignState() {
        return signState;
    }

    /**
     * Setter for the value read by getSignState, despite the differing name.
     */
    public void setSignStateState(int state) {
        signState = state;
    }

}
