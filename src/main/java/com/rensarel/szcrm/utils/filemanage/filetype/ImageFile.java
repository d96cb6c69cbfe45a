/*
 * Image kind of BaseFile; CREATOR rebuilds it through the shared BaseFile Parcel reader, so an
 * ImageFile sent in a Parcel comes back as an ImageFile.
 */
package com.rensarel.szcrm.utils.filemanage.filetype;

import android.os.Parcel;

/**
 * 图片文件
 */
public class ImageFile extends BaseFile {

    public ImageFile(String path, String name, long size) {
        super(path, name, size);
    }

    private ImageFile(Parcel in) {
        super(in);
    }

    public static final Creator<ImageFile> CREATOR = new Creator<ImageFile>() {
        @Override
        public ImageFile createFromParcel(Parcel in) {
            return new ImageFile(in);
        }

        @Override
        public ImageFile[] newArray(int size) {
            return new ImageFile[size];
        }
    };
}
