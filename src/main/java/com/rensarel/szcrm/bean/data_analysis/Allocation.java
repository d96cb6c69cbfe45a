/*
 * Holds the figures of one measure across two periods: the current and previous values and their
 * increment as doubles, plus a share kept as a String.
 */
package com.rensarel.szcrm.bean.data_analysis;

public class Allocation {
    private double ThisPeriod ;//本期
    /**
     * Set by the caller rather than derived here from ThisPeriod and LastPeriod; a double that is
     * never set reads as 0.0.
     */
    private double Increment  ;//增幅
    private double LastPeriod ;//上期
    private String Proportion  ;//占比

    public double getThisPeriod() {
        return ThisPeriod;
    }

    public void setThisPeriod(double thisPeriod) {
        ThisPeriod = thisPeriod;
    }

    public double getLastPeriod() {
        return LastPeriod;
    }

    public void setLastPeriod(double lastPeriod) {
        LastPeriod = lastPeriod;
    }

    public String getProportion() {
        return Proportion;
    }

    public void setProportion(String proportion) {
        Proportion = proportion;
    }

    public double getIncrement() {
        return Increment;
    }

    public void setIncrement(double increment) {
        Increment = increment;
    }
}
