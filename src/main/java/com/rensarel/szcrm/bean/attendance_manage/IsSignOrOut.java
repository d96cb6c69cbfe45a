/*
 * Carries the sign-in and sign-out status for a day, whether the sign is in range, two date
 * strings and a plan detail id. Booleans are read through is-prefixed accessors and set through
 * setters without the prefix, and each accessor only touches its own field.
 */
package com.rensarel.szcrm.bean.attendance_manage;

import java.io.Serializable;

public class IsSignOrOut implements Serializable {

    /**
     * All three flags default to false until set, so an unfilled object reads as not signed in,
     * not signed out and not in range.
     */
    private boolean IsSign;
    private boolean IsSignOut;
    private boolean IsRange;
    /**
     * SignDate and Date are two separate strings with no parsing or relation enforced here.
     */
    private String SignDate;
    private String Date;
    /**
     * Plan detail id that this sign status refers to, kept as a string.
     */
    private String MarketPlanDetailId;

    public boolean isSign() {
        return IsSign;
    }

    public void setSign(boolean sign) {
        IsSign = sign;
    }

    public boolean isSignOut() {
        return IsSignOut;
    }

    public void setSignOut(boolean signOut) {
        IsSignOut = signOut;
    }

    public String getSignDate() {
        return SignDate;
    }

    public void setSignDate(String signDate) {
        SignDate = signDate;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getMarketPlanDetailId() {
        return MarketPlanDetailId;
    }

    public void setMarketPlanDetailId(String marketPlanDetailId) {
        MarketPlanDetailId = marketPlanDetailId;
    }

    public boolean isRange() {
        return IsRange;
    }

    public void setRange(boolean range) {
        IsRange = range;
    }
}
