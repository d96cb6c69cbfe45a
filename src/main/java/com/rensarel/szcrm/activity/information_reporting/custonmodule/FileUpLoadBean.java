/*
 * Holds one local file path and its upload percentage as a plain mutable pair, with no checks on
 * either value.
 */
package com.rensarel.szcrm.activity.information_reporting.custonmodule;

/**
 * 待上传的本地文件：路径和上传进度（0–100），进度由上传回调更新。
 */
public class FileUpLoadBean {
    private String path;
    /**
     * Starts at 0, and the setter stores any int as given.
     */
    private int progress;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
