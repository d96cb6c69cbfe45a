/*
 * Declares a Retrofit GET to whatever full URL is passed, sending start as the RANGE header and
 * emitting the ResponseBody.
 */
package com.rensarel.szcrm.activity.information_reporting.downutil;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface DownService {
    //下载
    @Streaming /*大文件需要加入这个判断，防止下载过程中写入到内存中*/
    @GET
    Observable<ResponseBody> download(@Header("RANGE") String start,@Url String url);
}
