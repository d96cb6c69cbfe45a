package com.rensarel.szcrm.activity.information_reporting.downutil;

/**
 * Callbacks for one download. onError, onPuase and onStop do nothing by default, so subclasses
 * override only the ones they need.
 */
public abstract  class HttpProgressOnNextListener<T> {

    /**
     * 成功后回调方法
     * @param t
     */
    public abstract void onNext(T t);

    /**
     * 开始下载
     */
    public abstract void onStart();

    /**
     * 完成下载
     */
    public abstract void onComplete();

    /**
     * 下载进度
     *
     * @param readLength  已下载的
     * @param countLength 文件总大小
     */
    public abstract void updateProgress(long readLength, long countLength);

    public void onError(Throwable e) {
    }

    public void onPuase() {
    }

    public void onStop() {
    }
}
