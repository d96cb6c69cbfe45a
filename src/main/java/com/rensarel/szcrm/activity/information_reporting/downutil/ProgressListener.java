/*
 * Callback for byte progress: bytes read, total length, and whether finished.
 */
package com.rensarel.szcrm.activity.information_reporting.downutil;

public interface ProgressListener {
   void onProgress(long bytesRead, long contentLength, boolean done);
}
