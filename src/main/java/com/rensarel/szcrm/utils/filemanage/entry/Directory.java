/*
 * Groups files of one element type under a folder path; the list starts empty and grows only
 * through addFile.
 */
package com.rensarel.szcrm.utils.filemanage.entry;

import com.rensarel.szcrm.utils.filemanage.filetype.BaseFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个文件夹及其中找到的文件
 */
public class Directory<T extends BaseFile> {

    private final String path;
    private final List<T> files = new ArrayList<>();

    public Directory(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns the list itself, so changes made by callers show here.
     */
    public List<T> getFiles() {
        return files;
    }

    public void addFile(T file) {
        files.add(file);
    }
}
