package com.rensarel.szcrm.activity.information_reporting.Services;

import com.rensarel.szcrm.activity.information_reporting.custonmodule.Result;
import com.rensarel.szcrm.bean.information_reporting.UploadFileResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import rx.Observable;

/**
 * Every method here posts to uploadFile. The two uploadFile1 overloads differ only in how parts
 * are named: one sends a single part called "file", the other uses each map key as a part name.
 */
public interface FilesService {

    /**
     * 上传文件
     * @param fileupload 文件对象
     * @return 已上传文件的 ID
     */
    @Multipart
    @POST("uploadFile")
    Observable<Result<UploadFileResponse>> uploadFile1(@Part("file") RequestBody fileupload);

    /**
     * 上传文件
     * @param m 文件Map对象
     * @return 已上传文件的 ID
     */
    @Multipart
    @POST("uploadFile")
    Observable<Result<UploadFileResponse>> uploadFile1(@PartMap Map<String, RequestBody> m);

    /**
     * 上传文件
     * @param file 文件对象
     * @return 已上传文件的 ID
     */
    @Multipart
    @POST("uploadFile")
    Observable<Result<UploadFileResponse>> uploadFile(@Part MultipartBody.Part file);



}
