/*
 * Carries one row of agreement figures for a single mode and modecode: yearly and total agreement
 * counts, order and production counts, the two remaining amounts and two rates. Every field,
 * numbers included, is held as a String and passed through its getter and setter unchanged, so no
 * arithmetic or formatting happens here and a caller that needs numbers must parse them itself.
 * The class declares no constructor, so a new instance starts with every field null until it is
 * set.
 */
package com.rensarel.szcrm.bean.data_analysis;

public class AgreementInfo {
    private String mode ;
    private String modecode ;
    private String AgreementCount;//年度协议数量
    private String AllAgreementCount;//签约总数量
    private String Surplus;//下单剩余量
    private String ImplementCount;//下单数量
    private String PlanImplementCount;//生产数量
    private String PlanSurplus;//计划剩余量
    /**
     * Stored as given; the class never computes this rate or PlanSurplusRate from Surplus or any
     * other field, so whoever fills the object must keep them consistent.
     */
    private String SurplusRate;
    private String PlanSurplusRate;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getAgreementCount() {
        return AgreementCount;
    }

    public void setAgreementCount(String agreementCount) {
        AgreementCount = agreementCount;
    }

    public String getImplementCount() {
        return ImplementCount;
    }

    public void setImplementCount(String implementCount) {
        ImplementCount = implementCount;
    }

    public String getModecode() {
        return modecode;
    }

    public void setModecode(String modecode) {
        this.modecode = modecode;
    }

    public String getAllAgreementCount() {
        return AllAgreementCount;
    }

    public void setAllAgreementCount(String allAgreementCount) {
        AllAgreementCount = allAgreementCount;
    }

    public String getSurplus() {
        return Surplus;
    }

    public void setSurplus(String surplus) {
        Surplus = surplus;
    }

    public String getPlanImplementCount() {
        return PlanImplementCount;
    }

    public void setPlanImplementCount(String planImplementCount) {
        PlanImplementCount = planImplementCount;
    }

    public String getPlanSurplus() {
        return PlanSurplus;
    }

    public void setPlanSurplus(String planSurplus) {
        PlanSurplus = planSurplus;
    }

    public String getSurplusRate() {
        return SurplusRate;
    }

    public void setSurplusRate(String surplusRate) {
        SurplusRate = surplusRate;
    }

    public String getPlanSurplusRate() {
        return PlanSurplusRate;
    }

    public void setPlanSurplusRate(String planSurplusRate) {
        PlanSurplusRate = planSurplusRate;
    }
}
