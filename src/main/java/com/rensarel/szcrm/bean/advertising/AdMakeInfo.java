/*
 * Carries one row of an advertising make list: an id, shop name, make type text, process text and
 * state, submitter and commit time. It is a plain holder whose accessors only read or write their
 * own field.
 */
package com.rensarel.szcrm.bean.advertising;

public class AdMakeInfo {

    /**
     * Id of the request this row stands for, kept as a string.
     */
    private String Id;
    private String ShopName;

    /**
     * Make type arrives here already as text, unlike the int codes in the make type detail
     * objects.
     */
    private String MakeType;
    private String Process;


    //流程状态
    private int ProcessState;
    //申请人
    private String Submitter;
    private String SubmitterId;
    /**
     * Commit time is kept as a string; no date parsing or format check happens in this class.
     */
    private String CommitTime;


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getShopName() {
        return ShopName;
    }

    public String getSubmitterId() {
        return SubmitterId;
    }

    public void setSubmitterId(String submitterId) {
        SubmitterId = submitterId;
    }

    /**
     * Setter for ShopName sits after the submitter accessors but behaves like every other setter.
     */
    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getMakeType() {
        return MakeType;
    }

    public void setMakeType(String makeType) {
        MakeType = makeType;
    }

    public String getProcess() {
        return Process;
    }

    public void setProcess(String process) {
        Process = process;
    }

    public int getProcessState() {
        return ProcessState;
    }

    public void setProcessState(int processState) {
        ProcessState = processState;
    }

    public String getSubmitter() {
        return Submitter;
    }

    public void setSubmitter(String submitter) {
        Submitter = submitter;
    }

    public String getCommitTime() {
        return CommitTime;
    }

    public void setCommitTime(String commitTime) {
        CommitTime = commitTime;
    }
}
