/*
 * Describes one requested position as an int code, a display string and a count, built through its
 * one constructor.
 */
package com.rensarel.szcrm.bean.advertising;

public class PositionInfo {

    private int Position;
    /**
     * The constructor always assigns Count from its argument after this initializer runs.
     */
    private int Count = 1;
    private String ZPosition;

    /**
     * Argument order is code, text, count; swapping the two ints would go unnoticed since both are
     * int.
     */
    public PositionInfo(int position, String ZPosition, int Count) {
        this.Position = position;
        this.Count = Count;
        this.ZPosition = ZPosition;
    }

    public String getZPosition() {
        return ZPosition;
    }

    public void setZPosition(String ZPosition) {
        this.ZPosition = ZPosition;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }
}
