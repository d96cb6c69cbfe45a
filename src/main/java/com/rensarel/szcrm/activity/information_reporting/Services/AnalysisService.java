/*
 * Declares the data-analysis requests as Retrofit form-encoded POSTs. Both methods call the same
 * GetSFCompanyList endpoint with the same IsTransaction and IsMarketPricer boolean fields. Each
 * returns an RxJava Observable whose Result wraps a list, and the request is sent only when a
 * caller subscribes.
 */
package com.rensarel.szcrm.activity.information_reporting.Services;

import com.rensarel.szcrm.activity.information_reporting.custonmodule.Result;
import com.rensarel.szcrm.bean.data_analysis.SFCompanyInfo;
import com.rensarel.szcrm.bean.information_reporting.MergeBean;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Description 数据分析相关的请求
 */

public interface AnalysisService {

    /**
     * 获取公司列表
     * @param IsTransaction 是否经销商
     * @param IsMarketPricer 是否市场价格
     * @return 公司列表
     */
    @FormUrlEncoded
    @POST("GetSFCompanyList")
    Observable<Result<ArrayList<SFCompanyInfo>>> GetSFCompanyList(@Field("IsTransaction") boolean IsTransaction ,
                                                                           @Field("IsMarketPricer") boolean IsMarketPricer);


    /**
     * Uses the same endpoint and the same two fields as GetSFCompanyList; only the declared
     * element type differs, so the items of the reply's list are read into MergeBean objects
     * instead of SFCompanyInfo.
     */
    @FormUrlEncoded
    @POST("GetSFCompanyList")
    Observable<Result<ArrayList<MergeBean>>> getMergeBean(@Field("IsTransaction") boolean IsTransaction ,
                                                          @Field("IsMarketPricer") boolean IsMarketPricer);

}
