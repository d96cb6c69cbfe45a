/*
 * Holds two doubles, Up and Down, with plain accessors; both start at 0.0, and nothing here checks
 * how they relate.
 */
package com.rensarel.szcrm.bean.data_analysis;

public class PriceSection {
    private double  Up;
    private double Down;

    public double getDown() {
        return Down;
    }

    public void setDown(double down) {
        Down = down;
    }

    public double getUp() {
        return Up;
    }

    public void setUp(double up) {
        Up = up;
    }
}
