// A small replacement of the BRVAH library (com.chad.library.adapter.base), written from this app's calls.
package com.chad.library.adapter.base.entity;

/** A row that tells BaseMultiItemQuickAdapter which of its layouts it uses. */
public interface MultiItemEntity {
    int getItemType();
}
