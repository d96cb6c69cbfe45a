/*
 * Holds one record of an advertising make request with the same set of fields as the list row
 * type, but as a separate class with no conversion between the two. Every accessor plainly reads
 * or writes one field.
 */
package com.rensarel.szcrm.bean.advertising;

public class AdMakeRecordInfo {

    private String Id;
    private String ShopName;

    /**
     * 制作类型字符串
     */
    private String MakeType;
    /**
     * State of the process as an int, next to the Process text; the two are set separately and
     * nothing keeps them consistent.
     */
    private int ProcessState;
    private String Process;
    /**
     * Submitter id and the Submitter name below are an id and name pair set one by one.
     */
    private String SubmitterId;
    //提交人
    private String Submitter;
    /**
     * Commit time stays a raw string; any formatting or parsing happens outside this class.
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

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getMakeType() {
        return MakeType;
    }

    public void setMakeType(String makeType) {
        MakeType = makeType;
    }

    public int getProcessState() {
        return ProcessState;
    }

    public void setProcessState(int processState) {
        ProcessState = processState;
    }

    public String getProcess() {
        return Process;
    }

    public void setProcess(String process) {
        Process = process;
    }

    public String getSubmitterId() {
        return SubmitterId;
    }

    public void setSubmitterId(String submitterId) {
        SubmitterId = submitterId;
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
