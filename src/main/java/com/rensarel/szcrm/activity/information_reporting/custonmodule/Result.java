/*
 * Read-only envelope of a server reply: with no setters, its fields stay at 0 or null unless
 * filled reflectively, as by a JSON converter.
 */
package com.rensarel.szcrm.activity.information_reporting.custonmodule;

/**
 * 接口返回的统一结构：error 为 0 表示成功，msg 为提示信息，items 为数据，total 为总条数。
 */
public class Result<T> {
    private int error;
    private String msg;
    /**
     * Generic payload, which may be null even when error is 0.
     */
    private T items;
    private int total;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public T getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }
}
