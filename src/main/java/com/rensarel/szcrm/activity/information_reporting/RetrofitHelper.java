/*
 * Creates Retrofit service proxies, one per CRM API area, each bound to its own base URL under
 * APIConstant.RENSAREL_HOST. Each public getter passes its service interface and URL to createApi,
 * which takes the builder from BaseApplication, sets the base URL and builds.
 */
package com.rensarel.szcrm.activity.information_reporting;


import com.rensarel.szcrm.utils.APIConstant;
import com.rensarel.szcrm.activity.information_reporting.Services.AnalysisService;
import com.rensarel.szcrm.activity.information_reporting.Services.CommonService;
import com.rensarel.szcrm.activity.information_reporting.Services.FilesService;
import com.rensarel.szcrm.activity.information_reporting.Services.InfoReportService;
import com.rensarel.szcrm.activity.information_reporting.Services.SpecificationsService;
import com.rensarel.szcrm.base.BaseApplication;

import retrofit2.Retrofit;

public class RetrofitHelper {
    /**
     * Base URLs end in "/" as Retrofit requires, so relative endpoint paths in the services
     * resolve beneath them.
     */
    static final String infoReportBaseUrl = APIConstant.RENSAREL_HOST + "api/Crm/InfoReport/";
    static final String SpecificationsUrl = APIConstant.RENSAREL_HOST + "api/Crm/Specifications/";
    static final String CommonBaseUrl = APIConstant.RENSAREL_HOST + "api/Crm/Common/";
    static final String fileBaseUrl =    APIConstant.RENSAREL_HOST + "api/Crm/Files/";
    static final String AnalysisUrl = APIConstant.RENSAREL_HOST + "api/Crm/Analysis/";
    public static InfoReportService getInfoReportService() {
        return createApi(InfoReportService.class, infoReportBaseUrl);
    }

    /**
     * Returns the SpecificationsService bound to SpecificationsUrl, not a URL.
     */
    public static SpecificationsService getSpecificationsUrl() {
        return createApi(SpecificationsService.class, SpecificationsUrl);
    }
    public static CommonService getCommonService() {
        return createApi(CommonService.class, CommonBaseUrl);
    }
    public static FilesService getFileService() {
        return createApi(FilesService.class, fileBaseUrl);
    }
    public static AnalysisService getAnalysisService() {
        return createApi(AnalysisService.class, AnalysisUrl);
    }

    /**
     * build() runs on every call, so each getter call yields a new Retrofit instance and proxy.
     */
    private static <T> T createApi(Class<T> clazz, String baseUrl) {
        Retrofit retrofit = BaseApplication.getInstance()
                .getretrofitInstance().baseUrl(baseUrl)
                .build();
        return retrofit.create(clazz);
    }
}
