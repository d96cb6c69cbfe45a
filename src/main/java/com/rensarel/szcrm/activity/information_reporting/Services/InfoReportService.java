/*
 * Declares the Retrofit calls of the information-reporting screens: queries for recipients,
 * cigarette specification reports, collection points, folder settings, managed files, marketing
 * strategies, market dynamics, market news and market prices, and submissions for info reports,
 * file metadata, news, strategies, dynamics and prices. Every method returns an RxJava Observable
 * of Result wrapping the payload, and the request runs only once that Observable is subscribed.
 * Paged queries take a pageIndex and a page size. GetFileManagement sends the size under the field
 * name pagesize while the others use pageSize, so each spelling must stay as its endpoint expects.
 */
package com.rensarel.szcrm.activity.information_reporting.Services;

import com.rensarel.szcrm.activity.information_reporting.custonmodule.ReportInfoBean;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.Result;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.SpecificationsReport;
import com.rensarel.szcrm.bean.information_reporting.CollectionPointInfo;
import com.rensarel.szcrm.bean.information_reporting.DongtaiReport;
import com.rensarel.szcrm.bean.information_reporting.FileManagementInfo;
import com.rensarel.szcrm.bean.information_reporting.FilesUploadInfo;
import com.rensarel.szcrm.bean.information_reporting.FolderSetInfo;
import com.rensarel.szcrm.bean.information_reporting.GetReceverInfo;
import com.rensarel.szcrm.bean.information_reporting.GetSpecificationsInfo;
import com.rensarel.szcrm.bean.information_reporting.MarketNewsInfo;
import com.rensarel.szcrm.bean.information_reporting.MarketPriceInfo;
import com.rensarel.szcrm.bean.information_reporting.MarketingDynamicsInfo;
import com.rensarel.szcrm.bean.information_reporting.MarketingStrategyInfo;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface InfoReportService {

    //获取收件人列表
    @FormUrlEncoded
    @POST("GetRecever")
    Observable<Result<ArrayList<GetReceverInfo>>> GetRecever(@Field("KeyWord") String KeyWord);


    //获取卷烟信息报告列表
    @FormUrlEncoded
    @POST("GetSpecifications")
    Observable<Result<ArrayList<GetSpecificationsInfo>>> GetSpecifications(@Field("Date") String Date ,
                                                                @Field("KeyWord") String KeyWord);

    //获取采集点列表
    @FormUrlEncoded
    @POST("GetCollectionPoint")
    Observable<Result<ArrayList<CollectionPointInfo>>> GetCollectionPoint(@Field("CompanyId") String CompanyId);

    //卷烟信息报告提交
    @FormUrlEncoded
    @POST("PostInfoReport")
    Observable<Result<String>> PostInfoReport(@Field("Date") String Date ,
                                               @FieldMap() Map<String, Object> conditions ,
                                               @Field("CigaretteInfo") String CigaretteInfo);

    //修改上传文件信息
    @POST("PostFileManagementUpload")
    Observable<Result<String>> PostFileManagementUpload(@Body FilesUploadInfo filesUploadInfo);

    //获取文件夹设置
    @POST("GetFolderSetInfo")
    Observable<Result<ArrayList<FolderSetInfo>>> GetFolderSetInfo();

    //获取文件管理
    @FormUrlEncoded
    @POST("GetFileManagement")
    Observable<Result<ArrayList<FileManagementInfo>>> GetFileManagement(@Field("SalesAreaId") String SalesAreaId ,
                                                                        @Field("CompanyId") String CompanyId,
                                                                        @Field("SysFolderSetId") String SysFolderSetId,
                                                                        @Field("pageIndex") int pageIndex ,
                                                                        @Field("pagesize") int pagesize );

    //获取营销策略
    @FormUrlEncoded
    @POST("GetMarketingStrategy")
    Observable<Result<ArrayList<MarketingStrategyInfo>>> GetMarketingStrategy(@Field("KeyWord") String KeyWord ,
                                                                              @Field("R_AREA") String R_AREA ,
                                                                              @Field("Z_BCOM") String Z_BCOM ,
                                                                              @Field("C_CIG_CODE") String C_CIG_CODE ,
                                                                              @Field("pageIndex") int pageIndex ,
                                                                              @Field("pageSize") int pageSize);

    //获取市场动态
    @FormUrlEncoded
    @POST("GetMarketingDynamics")
    Observable<Result<ArrayList<MarketingDynamicsInfo>>> GetMarketingDynamics(@Field("KeyWord") String KeyWord ,
                                                                              @Field("R_AREA") String R_AREA ,
                                                                              @Field("Z_BCOM") String Z_BCOM ,
                                                                              @Field("Date") String Date ,
                                                                              @Field("Date2") String Date2 ,
                                                                              @Field("pageIndex") int pageIndex ,
                                                                              @Field("pageSize") int pageSize);


    //获取市场新闻
    @FormUrlEncoded
    @POST("GetMarketNews")
    Observable<Result<ArrayList<MarketNewsInfo>>> GetMarketNews(@Field("KeyWord") String KeyWord ,
                                                                @Field("R_AREA") String R_AREA ,
                                                                @Field("Z_BCOM") String Z_BCOM ,
                                                                @Field("Date") String Date ,
                                                                @Field("Date2") String Date2 ,
                                                                @Field("pageIndex") int pageIndex ,
                                                                @Field("pageSize") int pageSize);



    //获取市场价格
    @FormUrlEncoded
    @POST("GetMarketPrice")
    Observable<Result<ArrayList<MarketPriceInfo>>> GetMarketPrice(@FieldMap Map<String, Object> configs );


    //规格报告提交
    @POST("PostInfoReport")
    Observable<Result<String>> PostInfoReport(@Body ReportInfoBean reportInfo);


    //市场新闻信息提交
    @FormUrlEncoded
    @POST("PostMarketNewsReport")
    Observable<Result<String>> PostMarketNewsReport(@Field("SalesAreaId") String SalesAreaId ,
                                                    @Field("CompanyId") String CompanyId,
                                                    @Field("Content") String Content);


    //营销策略提交
    @FormUrlEncoded
    @POST("PostMarketingStrategyReport")
    Observable<Result<String>> PostMarketingStrategyReport(@Field("SalesAreaId") String SalesAreaId ,
                                                           @Field("CompanyId") String CompanyId,
                                                           @Field("BrandId") String BrandId,
                                                           @Field("Specifications") String Specifications,
                                                           @Field("Content") String Content);

    //市场动态提交
    @POST("PostMarketingDynamicsReport")
    Observable<Result<String>> PostMarketingDynamicsReport(@Body DongtaiReport dongtaiReport);

    //市场价格提交
    @POST("PostMarketPriceReport")
    Observable<Result<String>> PostMarketPriceReport1(@Body SpecificationsReport specificationsReport);


}
