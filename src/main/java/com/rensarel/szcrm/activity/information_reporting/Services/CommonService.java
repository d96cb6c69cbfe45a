package com.rensarel.szcrm.activity.information_reporting.Services;

import com.rensarel.szcrm.activity.information_reporting.custonmodule.Result;
import com.rensarel.szcrm.bean.information_reporting.BrandSpecificationsInfo;
import com.rensarel.szcrm.bean.information_reporting.MergeBean;
import com.rensarel.szcrm.bean.information_reporting.UploadFile;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

/**
 * Description 全局用到的共用的方法
 */

public interface CommonService {

    //获取省份、经销商
    @GET("GetSalesAreaAndBcom")
    Observable<Result<ArrayList<MergeBean>>> GetSalesAreaAndBcom();

    //获取品牌、规格
    @FormUrlEncoded
    @POST("GetBrandSpecifications")
    Observable<Result<ArrayList<BrandSpecificationsInfo>>> GetBrandSpecifications(@Field("C_CIG_MODE") String C_CIG_MODE ,
                                                                           @Field("state") Integer state);


    /**
     * 上传多个文件
     * @param filesMap 文件Map Key传文件名字
     * @return 上传文件的ID
     */
    @Multipart
    @POST("UploadFileList")
    Observable<Result<ArrayList<UploadFile>>> UploadFileList(@PartMap() Map<String, RequestBody> filesMap);


    /**
     * 上传图片
     * @param filesMap 文件Map
     * @return 上传文件的ID
     */
    @Multipart
    @POST("UploadImgList")
    Observable<Result<ArrayList<String>>> UploadImgList(@PartMap() Map<String, RequestBody> filesMap);
}
