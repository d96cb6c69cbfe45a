package com.rensarel.szcrm.activity.information_reporting.downutil;

/**
 * One file of the download list: where it comes from, where it goes, and how far it got.
 * A new entry starts in state START with nothing read.
 */
public class DownInfo {
    private String url;
    private String savePath;
    private String name;
    private DownState state = DownState.START;
    private DownService service;
    /** Bytes written to savePath so far, and the file's full length (0 while unknown). */
    private long readLength, countLength;

    public DownInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DownState getState() {
        return state;
    }

    public void setState(DownState state) {
        this.state = state;
    }

    public DownService getService() {
        return service;
    }

    public void setService(DownService service) {
        this.service = service;
    }

    public long getReadLength() {
        return readLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public long getCountLength() {
        return countLength;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }
}
