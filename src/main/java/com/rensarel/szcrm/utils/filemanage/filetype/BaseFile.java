/*
 * Holds a file's path, name and byte size, and writes them to a Parcel in that order. The Parcel
 * constructor reads them back in the same order. Equality and hash depend on the path alone.
 */
package com.rensarel.szcrm.utils.filemanage.filetype;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选择器中的一个文件：路径、名称、大小（字节）
 */
public abstract class BaseFile implements Parcelable {

    private String path;
    private String name;
    private long size;

    protected BaseFile(String path, String name, long size) {
        this.path = path;
        this.name = name;
        this.size = size;
    }

    protected BaseFile(Parcel in) {
        this(in.readString(), in.readString(), in.readLong());
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(size);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Files of different subclasses that share a path count as equal.
        return o instanceof BaseFile && path != null && path.equals(((BaseFile) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
