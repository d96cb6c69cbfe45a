/*
 * Receives one list of Directory groups whose entries share a single BaseFile subtype.
 */
package com.rensarel.szcrm.utils.filemanage;

import com.rensarel.szcrm.utils.filemanage.entry.Directory;
import com.rensarel.szcrm.utils.filemanage.filetype.BaseFile;

import java.util.List;

public interface FilterResultCallback<T extends BaseFile> {
  void onResult(List<Directory<T>> directories);
}
