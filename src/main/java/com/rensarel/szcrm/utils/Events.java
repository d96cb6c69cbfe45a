/*
 * Event sent through RxBus: an int code that subscribers filter on, plus typed content.
 */
package com.rensarel.szcrm.utils;

/**
 * RxBus 传递的事件：事件码（见 EventCode）和内容
 */
public class Events<T> {

    /**
     * The code field is package-private so RxBus can filter on it directly.
     */
    final int code;
    private final T content;

    Events(int code, T content) {
        this.code = code;
        this.content = content;
    }

    public T getContent() {
        return content;
    }
}
