// A small replacement of the Matisse library (com.zhihu.matisse), written from this app's calls.
package com.zhihu.matisse.internal.entity;

/** Why a filter refused an item; the message is shown as a toast. */
public class IncapableCause {
    public final String message;

    public IncapableCause(String message) {
        this.message = message;
    }
}
