/*
 * Document kind of BaseFile; CREATOR rebuilds it through BaseFile's Parcel reader, so it keeps its
 * NormalFile type across a Parcel.
 */
package com.rensarel.szcrm.utils.filemanage.filetype;

import android.os.Parcel;

/**
 * 文档文件
 */
public class NormalFile extends BaseFile {

    public NormalFile(String path, String name, long size) {
        super(path, name, size);
    }

    /**
     * Private, so only CREATOR builds one from a Parcel.
     */
    private NormalFile(Parcel in) {
        super(in);
    }

    public static final Creator<NormalFile> CREATOR = new Creator<NormalFile>() {
        @Override
        public NormalFile createFromParcel(Parcel in) {
            return new NormalFile(in);
        }

        @Override
        public NormalFile[] newArray(int size) {
            return new NormalFile[size];
        }
    };
}
