/*
 * Builds the full request URLs for the client once, when the class is first initialized, by
 * joining RENSAREL_HOST with each path string as the static fields are set. System.getProperty is
 * read only at that moment, so "szcrm.host" and "szcrm.update" must be set before any field of
 * APIConstant is first touched; setting them later leaves every URL unchanged for the life of the
 * process. Callers only read the fields, and the class has no methods and keeps no other state.
 */
package com.rensarel.szcrm.utils;

/**
 * Holds the endpoint URLs as static final Strings, each one joined to RENSAREL_HOST. RENSAREL_HOST
 * and APP_CHECK_URL are read at start from the system properties "szcrm.host" and "szcrm.update"
 * when they are set (a setting that points the app at another server) and keep their literal
 * otherwise, so they are not compile-time constants and every class reads the current value. Do not
 * infer the server path from a constant's name. For
 * example, GetUserRetailerList maps to "HomePage/GetRetailerList", GetAgreementChart maps to
 * "Analysis/GetAgreement2" and BusinessCall maps to "CustomerCall/PostBusinessCall". Some
 * descriptions repeat for different paths, such as GetVisit and GetMonthPlanSummaryList, so go by
 * the path string. A few paths end in "/", namely SaveLeaveMessage, GetLeaveInfoDetail,
 * DeleteCustomer and DeleteBusinessCompany. Anything appended to these must not start with another
 * slash. Not every URL here is on RENSAREL_HOST: GetHoliday uses another host over plain http and
 * APP_CHECK_URL another host over https, so moving the server does not move them.
 */
public class APIConstant {

	/**
	 * This field is set from a literal, so unlike RENSAREL_HOST it is a compile-time constant. The
	 * compiler copies its value into each class that reads it, and it does not follow
	 * "szcrm.host". Once that property moves the server, this name and the URLs built from
	 * RENSAREL_HOST can disagree. It holds only the bare host name, with no scheme, port or
	 * trailing slash, so it cannot be used as a URL prefix. Changing the literal takes effect in
	 * other classes only after they are recompiled.
	 */
	public static final String RENSAREL_HOST_NAME = "crm.example"; // 域名
	/**
	 * Every path below is appended with no separator of its own, so this value must end in "/".
	 * For example, with the default value, Signin becomes the default host and port followed by
	 * "/api/Sys/User/Signin". A property value without the trailing slash would run the port
	 * straight into "api" and break every derived URL. The field must stay declared above all
	 * fields that concatenate it, because static fields are initialized in textual order.
	 */
	public static final String RENSAREL_HOST = System.getProperty("szcrm.host", "https://crm.example:8000/");

	/**
	 * This is a full URL on its own host, not built from RENSAREL_HOST. Changing RENSAREL_HOST leaves
	 * the update check pointing here; the property "szcrm.update" moves it.
	 */
	public static final String APP_CHECK_URL = System.getProperty("szcrm.update", "https://update.example/android/SZCRMtxt.txt"); // APP检查更新地址

	/**
	 * This is the only endpoint under "api/App". All the others sit under "api/Crm" or "api/Sys".
	 * It is still built on RENSAREL_HOST, so it follows the same host and port.
	 */
	public static final String reportTask = RENSAREL_HOST + "api/App/PosEp/reportTask";

	/**
	 * App登录
	 */
	public static final String Signin = RENSAREL_HOST + "api/Sys/User/Signin";
	
	/**
	 * 根据用户ID获取信息
	 */
	public static final String GetUserRole = RENSAREL_HOST + "api/Crm/Common/GetUserRole";

	
	/**
	 * 修改密码
	 */
	public static final String ChangePwd = RENSAREL_HOST + "api/Sys/User/ChangePwd";
	/**
	 * 发送验证码
	 */
	public static final String SendPhoneCode = RENSAREL_HOST + "api/Sys/User/SendPhoneCode";
	
	/**
	 * 根据用户ID获取单位
	 */
	public static final String GetUnitByUserId = RENSAREL_HOST + "api/Crm/Common/GetUnitByUserId";
	
	/**
	 * 根据单位ID获取用户
	 */
	public static final String GetUsersByUnit = RENSAREL_HOST + "api/Crm/Common/GetUsersByUnit";
	
	/**
	 * 根据用户名获取用户
	 */
	public static final String GetUserByName = RENSAREL_HOST + "api/Crm/Common/GetUserByName";
	
	/**
	 * 拜访事业部列表
	 */
	public static final String GetBcomList = RENSAREL_HOST + "api/Crm/Common/GetBcomList";
	
	/**
	 * 获取拜访客户
	 */
	public static final String GetVisitBcom = RENSAREL_HOST + "api/Crm/Common/GetVisitBcom";
	
	/**
	 * 默认
	 */
	public static final String GetDefault =RENSAREL_HOST + "api/Crm/Common/GetDefault";
	
	/**
	 * 获取拜访计划
	 */
	public static final String GetMonthWorkPlan = RENSAREL_HOST + "api/Crm/WorkInfo/GetMonthWorkPlan";
	
	/**
	 * 获取入销计划
	 */
	public static final String GetVisit = RENSAREL_HOST + "api/Crm/WorkPlan/GetVisit";
	
	/**
	 * 提交拜访计划
	 */
	public static final String SaveMonthWorkPlan = RENSAREL_HOST + "api/Crm/WorkInfo/SaveMonthWorkPlan";
	
	/**
	 * 获取用户终端列表
	 */
	public static final String GetUserRetailerList = RENSAREL_HOST + "api/Crm/HomePage/GetRetailerList";
	
	/**
	 * 获取月度入销计划
	 */
	public static final String GetMonthPlanList = RENSAREL_HOST + "api/Crm/MonthPlanSummary/GetMonthPlanList";
	
	/**
	 * 获取月度入销计划修改信息
	 */
	public static final String GetMonthPlan = RENSAREL_HOST + "api/Crm/MonthPlanSummary/GetMonthPlan";
	
	/**
	 * 提交月度入销计划修改信息
	 */
	public static final String UpdateMonthPlan = RENSAREL_HOST + "api/Crm/MonthPlanSummary/UpdateMonthPlan";
	
	/**
	 * 获取入销计划
	 */
	public static final String GetMonthPlanSummaryList = RENSAREL_HOST + "api/Crm/MonthPlanSummary/GetMonthPlanSummaryList";
	
	/**
	 * 获取入销计划详情
	 */
	public static final String GetMonthPlanSummary = RENSAREL_HOST + "api/Crm/MonthPlanSummary/GetMonthPlanSummary";
	
	/**
	 * 提交销售计划
	 */
	public static final String UpdateMonthPlanSummary= RENSAREL_HOST + "api/Crm/MonthPlanSummary/UpdateMonthPlanSummary";
	
	/**
	 * 获取月度总结
	 */
	public static final String GetMonthSummary = RENSAREL_HOST + "api/Crm/MonthPlanSummary/GetMonthSummary";
	
	/**
	 * 月度总结列表
	 */
	public static final String GetMonthSummaryList = RENSAREL_HOST + "api/Crm/MonthPlanSummary/GetMonthSummaryList";
	
	/**
	 * 月度总结编辑新增
	 */
	public static final String UpdateMonthSummary = RENSAREL_HOST + "api/Crm/MonthPlanSummary/UpdateMonthSummary";
	
	/**
	 * 获取赠送礼品列表
	 */
	public static final String GetMonthSummaryGifts= RENSAREL_HOST + "api/Crm/MonthPlanSummary/GetMonthSummaryGifts";
	
	/**
	 * 月度总结销售组列表
	 */
	public static final String GetSalemanList =  RENSAREL_HOST + "api/Crm/MonthPlanSummary/GetSalemanList";
	
	/**
	 * 根据时间获取当前用户工作日志
	 */
	public static final String GetWorkLogByUser = RENSAREL_HOST + "api/Crm/WorkLog/GetWorkLogByUser";
	
	/**
	 * 获取首页信息数量
	 */
	public static final String GetHomeMessageNum = RENSAREL_HOST + "api/Crm/WorkPlan/GetHomeMessageNum";
	
	/**
	 * 获取通知列表
	 */
	public static final String GetMessageList = RENSAREL_HOST + "api/Crm/WorkPlan/GetMessageList";
	
	/**
	 * 删除通知
	 */
	public static final String DeleteMessage = RENSAREL_HOST + "api/Crm/WorkPlan/DeleteMessage";
	
	/**
	 * App提交产品入销
	 */
	public static final String PostWorkPlan = RENSAREL_HOST + "api/Crm/WorkPlan/PostWorkPlan";
	
	/**
	 * App修改产品入销
	 */
	public static final String PostWorkPlanList = RENSAREL_HOST + "api/Crm/WorkPlan/PostWorkPlanList";
	
	/**
	 * 新增营销费
	 */
	public static final String AddMatrrielapply = RENSAREL_HOST + "api/Crm/Advertising/AddMatrrielapply";
	
	/**
	 * 营销费列表
	 */
	public static final String GetMatrrielapplyList = RENSAREL_HOST + "api/Crm/Advertising/GetMatrrielapplyList";
	
	/**
	 * 营销费统计
	 */
	public static final String GetStatMaterial = RENSAREL_HOST + "api/Crm/Advertising/GetStatMaterial";
	
	/**
	 * 营销费统计状态
	 */
	public static final String GetStatMaterialState = RENSAREL_HOST + "api/Crm/Advertising/GetStatMaterialState";
	
	/**
	 * 营销费详情
	 */
	public static final String GetMatrrieldetail = RENSAREL_HOST + "api/Crm/Advertising/GetMatrrieldetail";
	
	/**
	 * 营销费审核
	 */
	public static final String AuditMaterialApply = RENSAREL_HOST + "api/Crm/Advertising/AuditMaterialApply";
	
	/**
	 * 营销费审核通过
	 */
	public static final String EditMatrrielapplyPass = RENSAREL_HOST + "api/Crm/Advertising/EditMatrrielapplyPass";
	
	/**
	 * 营销费审核驳回
	 */
	public static final String EditMatrrielapplyReject = RENSAREL_HOST + "api/Crm/Advertising/EditMatrrielapplyReject";
	
	/**
	 * 营销费跟踪
	 */
	public static final String GetMatrrielapplyTrack = RENSAREL_HOST + "api/Crm/Advertising/GetMatrrielapplyTrack";
	
	/**
	 * 营销费费用科目
	 */
	public static final String GetMatrrielList = RENSAREL_HOST + "api/Crm/Advertising/GetMatrrielList";
	
	/**
	 * 营销费意见箱
	 */
	public static final String GetMaterialMessageList = RENSAREL_HOST + "api/Crm/Advertising/GetMaterialMessageList";
	
	/**
	 * 广告制作申请
	 */
	public static final String PostAddAdMake = RENSAREL_HOST + "api/Crm/Advertising/PostAddAdMake";
	
	/**
	 * 广告制作申请通过
	 */
	public static final String PostAdMakePass = RENSAREL_HOST + "api/Crm/Advertising/PostAdMakePass";
	
	/**
	 * 广告制作申请驳回
	 */
	public static final String PostAdMakeReject = RENSAREL_HOST + "api/Crm/Advertising/PostAdMakeReject";
	
	/**
	 * 广告制作申请重新提交
	 */
	public static final String PostAdMakeSubmit = RENSAREL_HOST + "api/Crm/Advertising/PostAdMakeSubmit";
	
	/**
	 * 广告制作申请意见箱
	 */
	public static final String GetAdvertMessageList = RENSAREL_HOST + "api/Crm/Advertising/GetAdvertMessageList";
	
	/**
	 * 广告制作申请详情
	 */
	public static final String GetAdMakeDetail = RENSAREL_HOST + "api/Crm/Advertising/GetAdMakeDetail";
	
	/**
	 * 广告制作申请列表
	 */
	public static final String GetAdMake = RENSAREL_HOST + "api/Crm/Advertising/GetAdMake";
	
	/**
	 * 广告制作申请跟踪
	 */
	public static final String GetAdMakeTrack = RENSAREL_HOST + "api/Crm/Advertising/GetAdMakeTrack";
	
	/**
	 * 广告制作申请统计状态
	 */
	public static final String GetAdMakeSummary = RENSAREL_HOST + "api/Crm/Advertising/GetAdMakeSummary";
	
	/**
	 * 广告制作申请统计查询
	 */
	public static final String GetAdMakeRecord = RENSAREL_HOST + "api/Crm/Advertising/GetAdMakeRecord";
	
	/**
	 * 首页获取审核菜单和邮件件数
	 */
	public static final String GetAuditRole = RENSAREL_HOST + "api/Sys/User/GetAuditRole";
	
	/**
	 * 行销费申请补货列表
	 */
	public static final String GetReplenishmentList = RENSAREL_HOST + "api/Crm/Specifications/GetReplenishmentList";
	
	/**
	 * 行销费补货详细
	 */
	public static final String GetReplenishmentInfo = RENSAREL_HOST + "api/Crm/Specifications/GetReplenishmentInfo";
	
	/**
	 * 行销费申请补货删除
	 */
	public static final String DeleteReplenishment = RENSAREL_HOST + "api/Crm/Specifications/DeleteReplenishment";
	
	/**
	 * 行销费申请补货提交
	 */
	public static final String PostReplenishmentSubmit = RENSAREL_HOST + "api/Crm/Specifications/PostReplenishmentSubmit";
	
	/**
	 * 行销费申请补货驳回
	 */
	public static final String PostReplenishmentReject = RENSAREL_HOST + "api/Crm/Specifications/PostReplenishmentReject";
	
	/**
	 * 获取二级事业部
	 */
	public static final String GetBrandSpecifications = RENSAREL_HOST + "api/Crm/Common/GetBrandSpecifications";
	
	/**
	 * 行销费申请补货意见箱
	 */
	public static final String GetMRMessageList = RENSAREL_HOST + "api/Crm/Specifications/GetMRMessageList";
	
	/**
	 * 行销费日常申请获取流程
	 */
	public static final String GetProcessTracking = RENSAREL_HOST + "api/Crm/Specifications/GetProcessTracking";
	
	/**
	 * 行销费日常申请获取年份
	 */
	public static final String GetYear = RENSAREL_HOST + "api/Crm/Specifications/GetYear";
	
	/**
	 * 行销费日常申请获取月份
	 */
	public static final String GetMonthlyPlanInfo = RENSAREL_HOST + "api/Crm/Specifications/GetMonthlyPlanInfo";
	
	/**
	 * 日常申请审核驳回
	 */
	public static final String EditSpecReject = RENSAREL_HOST + "api/Crm/Specifications/EditSpecReject";
	
	/**
	 * 日常申请修改提交
	 */
	public static final String EditSpecSubmit = RENSAREL_HOST + "api/Crm/Specifications/EditSpecSubmit";
	
	/**
	 * 日常申请跟踪
	 */
	public static final String GetFlowTrack = RENSAREL_HOST + "api/Crm/Specifications/GetFlowTrack";
	
	/**
	 * 日常申请废弃
	 */
	public static final String EditDelSpec = RENSAREL_HOST + "api/Crm/Specifications/EditDelSpec";
	
	/**
	 * 日常申请新增提交
	 */
	public static final String AddSpecdetails = RENSAREL_HOST + "api/Crm/Specifications/AddSpecdetails";
	
	/**
	 * 日常申请新增提交流程
	 */
	public static final String AddSpec = RENSAREL_HOST + "api/Crm/Specifications/AddSpec";
	
	/**
	 * 日常申请意见箱列表
	 */
	public static final String GetSpecMessageList = RENSAREL_HOST + "api/Crm/Specifications/GetSpecMessageList";
	
	/**
	 * 获取当天数据
	 */
	public static final String GetDay = RENSAREL_HOST + "api/Crm/WorkInfo/GetDay";
	
	/**
	 * 添加工作日志消息
	 */
	public static final String AddWorkLogMessage = RENSAREL_HOST + "api/Crm/WorkLog/AddWorkLogMessage";
	
	/**
	 * 供应商价格汇总列表
	 */
	public static final String GetAgreementChart = RENSAREL_HOST + "api/Crm/Analysis/GetAgreement2";
	
	/**
	 * 事业部年利润汇总列表
	 */
	public static final String GetBusinessBSDChart = RENSAREL_HOST + "api/Crm/Analysis/GetBusinessBSD2";
	
	/**
	 * 日本事业部利润汇总列表
	 */
	public static final String GetJPBusinessBSDChart = RENSAREL_HOST + "api/Crm/Analysis/GetJPBusinessBSD2";
	
	/**
	 * 产品零售价汇总数据
	 */
	public static final String GetMarketPriceSpec = RENSAREL_HOST + "api/Crm/Analysis/GetMarketPriceSpec";
	
	/**
	 * 事业部分配率汇总列表
	 */
	public static final String GetAllocationChart = RENSAREL_HOST + "api/Crm/Analysis/GetAllocation2";
	
	/**
	 * 根据册区id查询省份
	 */
	public static final String GetGetDistrictList = RENSAREL_HOST + "api/Crm/Common/GetGetDistrictList";
	
	/**
	 * 日常申请意见箱每个申请数据
	 */
	public static final String GetHalfYearSpecFlowTrack = RENSAREL_HOST + "api/Crm/Specifications/GetHalfYearSpecFlowTrack";
	
	/**
	 * 日常申请意见箱预定费
	 */
	public static final String GetStep = RENSAREL_HOST + "api/Crm/Specifications/GetStep";
	
	/**
	 * 日常申请新增月度申请差异
	 */
	public static final String PostMonthAddDate = RENSAREL_HOST + "api/Crm/Specifications/PostMonthAddDate";
	
	/**
	 * 日常申请保存修改后的申请数值
	 */
	public static final String PostSaveMonthDetails = RENSAREL_HOST + "api/Crm/Specifications/PostSaveMonthDetails";
	
	/**
	 * 日常申请删除月度申请差异
	 */
	public static final String PostDelMonthDetails = RENSAREL_HOST + "api/Crm/Specifications/PostDelMonthDetails";
	
	/**
	 * 日常新增提交标识和时间
	 */
	public static final String NewHalfYearSpec = RENSAREL_HOST + "api/Crm/Specifications/NewHalfYearSpec";
	
	/**
	 * 行销费日常申请获取季度
	 */
	public static final String GetHalfYearAcrossInfo = RENSAREL_HOST + "api/Crm/Specifications/GetHalfYearAcrossInfo";
	
	/**
	 * 行销费日常申请获取月度年度
	 */
	public static final String GetDayPlan = RENSAREL_HOST + "api/Crm/Specifications/GetDayPlan";
	
	/**
	 * 获取日常申请修改信息
	 */
	public static final String GetHalfYearSpecDetail = RENSAREL_HOST + "api/Crm/Specifications/GetHalfYearSpecDetail";
	
	/**
	 * 获取日常申请详情信息
	 */
	public static final String GetSpecInfo = RENSAREL_HOST + "api/Crm/Specifications/GetSpecInfo";
	
	/**
	 * 日常申请修改提交（月度申请金额）
	 */
	public static final String UpdateMonthSubjoin = RENSAREL_HOST + "api/Crm/Specifications/UpdateMonthSubjoin";
	
	/**
	 * 年度申请提交（分配率）
	 */
	public static final String UpdateHalfYearSpec = RENSAREL_HOST + "api/Crm/Specifications/UpdateHalfYearSpec";
	
	/**
	 * 审核季度申请
	 */
	public static final String AuditHalfYearSpec = RENSAREL_HOST + "api/Crm/Specifications/AuditHalfYearSpec";
	
	/**
	 * 删除季度申请
	 */
	public static final String DeleteHalfYearSpec = RENSAREL_HOST + "api/Crm/Specifications/DeleteHalfYearSpec";
	
	/**
	 * 获取季度申请列表
	 */
	public static final String GetHalfYearSpecList = RENSAREL_HOST + "api/Crm/Specifications/GetHalfYearSpecList";
	
	/**
	 * 日常申请修改每月数据差异
	 */
	public static final String UpdateDayPlan = RENSAREL_HOST + "api/Crm/Specifications/UpdateDayPlan";
	
	/**
	 * 季度申请修改每月数据差异
	 */
	public static final String UpdateMessage = RENSAREL_HOST + "api/Crm/Specifications/UpdateMessage";
	
	/**
	 * 获取日常申请列表
	 */
	public static final String GetSpecList = RENSAREL_HOST + "api/Crm/Specifications/GetSpecList";

	/**
	 * 提交年度补贴申请流程
	 */
	public static final String AddReplenishment = RENSAREL_HOST + "api/Crm/Specifications/AddReplenishment";
	
	/**
	 * 获取当前单位信息
	 */
	public static final String GetUnitSignSimpleInfo = RENSAREL_HOST + "api/Crm/WorkInfo/GetUnitSignSimpleInfo";
	
	/**
	 * 获取节假日
	 */
	public static final String GetHoliday = "http://www.easybots.cn/api/holiday.php";
	
	/**
	 * 获取当前服务器时间
	 */
	public static final String GetServerTime = RENSAREL_HOST + "api/Crm/Common/GetServerTime";
	
	/**
	 * 拜访客户信息
	 */
	public static final String GetVisitingRecord = RENSAREL_HOST + "api/Crm/CustomerCall/GetVisitingRecord";
	
	/**
	 * 上传图片
	 */
	public static final String UploadImg = RENSAREL_HOST + "api/Crm/Common/UploadImg";
	
	/**
	 * 上传多个图片
	 */
	public static final String UploadImgList = RENSAREL_HOST + "api/Crm/Common/UploadImgList";
	
	/**
	 * 终端拜访
	 */
	public static final String PostRetailerCall = RENSAREL_HOST + "api/Crm/CustomerCall/PostRetailerCall";
	
	/**
	 * 新建企业客户
	 */
	public static final String PostCompany = RENSAREL_HOST + "api/Crm/Customers/PostCompany";
	
	/**
	 * 获取客户类型
	 */
	public static final String GetFormatTypeList = RENSAREL_HOST + "api/Crm/Common/GetFormatTypeList";
	
	/**
	 * 获取主营业务
	 */
	public static final String GetSalesAreaList = RENSAREL_HOST + "api/Crm/Common/GetSalesAreaList";
	
	/**
	 * 获取市场划分
	 */
	public static final String GetMarketUnit = RENSAREL_HOST + "api/Crm/Common/GetMarketUnit";
	
	/**
	 * 获取城市区域
	 */
	public static final String GetCityAreaList = RENSAREL_HOST + "api/Crm/Common/GetCityAreaList";
	
	/**
	 * 获取公司（客户）信息
	 */
	public static final String GetCompanyList = RENSAREL_HOST + "api/Crm/Common/GetCompanyList";
	
	/**
	 * 获取终端列表
	 */
	public static final String GetRetailerList = RENSAREL_HOST + "api/Crm/Common/GetRetailerList";
	
	/**
	 * 保存客户信息
	 */
	public static final String PostConsumer = RENSAREL_HOST + "api/Crm/Customers/PostConsumer";
	
	/**
	 * 新建终端客户
	 */
	public static final String PostRetailer = RENSAREL_HOST + "api/Crm/Customers/PostRetailer";
	
	/**
	 * 获取主营业务
	 */
	public static final String GetSalesAreaAndBcom = RENSAREL_HOST + "api/Crm/Common/GetSalesAreaAndBcom";
	
	/**
	 * App请假
	 */
	public static final String SaveLeave = RENSAREL_HOST + "api/Crm/WorkInfo/SaveLeave";
	
	/**
	 * 根据时间获取用户签到列表
	 */
	public static final String GetWorkInfo = RENSAREL_HOST + "api/Crm/WorkInfo/GetWorkInfo";

	/**
	 * 上传签到和外出
	 */
	public static final String SaveSingOrOut = RENSAREL_HOST + "api/Crm/WorkInfo/SaveSingOrOut";
	
	/**
	 * 获取用户签到和外出数量
	 */
	public static final String GetNeedSign = RENSAREL_HOST + "api/Crm/WorkInfo/GetNeedSign";
	
	/**
	 * App登记签到
	 */
	public static final String SaveQianDao = RENSAREL_HOST + "api/Crm/WorkInfo/SaveQianDao";
		
	/**
	 * 获取战报总览
	 */
	public static final String GetWorkLogStatistics = RENSAREL_HOST + "api/Crm/WorkLog/GetWorkLogStatistics";

	/**
	 *根据时间获取工作日志列表
	 */
	public static final String GetWorkLogList = RENSAREL_HOST + "api/Crm/WorkLog/GetWorkLogList";
	
	/**
	 * 获取工作日志
	 */
	public static final String GetWorkLog = RENSAREL_HOST + "api/Crm/WorkLog/GetWorkLog";
	
	/**
	 * 获取请假简要信息
	 */
	public static final String GetLeaveSimpleInfo = RENSAREL_HOST + "api/Crm/WorkInfo/GetLeaveSimpleInfo";
	
	/**
	 * 获取通知数量
	 */
	public static final String GetLeaveMessage = RENSAREL_HOST + "api/Crm/WorkInfo/GetLeaveMessage";
	
	/**
	 * 获取客户数量
	 */
	public static final String GetCustomersSumList = RENSAREL_HOST + "api/Crm/Customers/GetCustomersSumList";
	
	/**
	 * 获取客户资料列表
	 */
	public static final String GetCustomersInfoList = RENSAREL_HOST + "api/Crm/Customers/GetCustomersInfoList";
	
	/**
	 * 终端客户详情
	 */
	public static final String GetCustomersDetail = RENSAREL_HOST + "api/Crm/Customers/GetCustomersDetail";
	
	/**
	 * 企业客户详情
	 */
	public static final String GetCompanyDetail = RENSAREL_HOST + "api/Crm/Customers/GetCompanyDetail";
	
	/**
	 * 公司客户拜访详情
	 */
	public static final String GetVisitDetails = RENSAREL_HOST + "api/Crm/CustomerCall/GetVisitDetails";
	
	/**
	 * 客户资料拜访详情
	 */
	public static final String GetConsumerDetail = RENSAREL_HOST + "api/Crm/Customers/GetConsumerDetail";
	
	/**
	 * 获取计提列表
	 */
	public static final String GetMonthPlanModel = RENSAREL_HOST + "api/Crm/WorkInfo/GetMonthPlanModel";
	
	/**
	 * 保存计提
	 */
	public static final String SaveLeaveMessage = RENSAREL_HOST + "api/Crm/WorkInfo/SaveLeaveMessage/";
	
	/**
	 * 获取待办请假
	 */
	public static final String GetPendingLeave = RENSAREL_HOST + "api/Crm/WorkInfo/GetPendingLeave";
	
	/**
	 * 获取待办请假列表
	 */
	public static final String GetLeaveNotAuditedList = RENSAREL_HOST + "api/Crm/WorkInfo/GetLeaveNotAuditedList";
	
	/**
	 * 获取已办请假列表
	 */
	public static final String GetLeaveAuditedList = RENSAREL_HOST + "api/Crm/WorkInfo/GetLeaveAuditedList";
	
	/**
	 * 获取请假详情
	 */
	public static final String GetLeaveInfoDetail = RENSAREL_HOST + "api/Crm/WorkInfo/GetLeaveInfoDetail/";
	
	/**
	 * 提交请假审核
	 */
	public static final String SaveLeaveExamine = RENSAREL_HOST + "api/Crm/WorkInfo/SaveLeaveExamine";
	
	/**
	 * 获取补班列表
	 */
	public static final String GetMakeUpClass = RENSAREL_HOST + "api/Crm/WorkInfo/GetMakeUpClass";
	
	/**
	 * 去加班提交加班审核
	 */
	public static final String SaveLeaveInfo = RENSAREL_HOST + "api/Crm/WorkInfo/SaveLeaveInfo";
	
	/**
	 * 获取待办请假分出的数量
	 */
	public static final String GetCanLeave = RENSAREL_HOST + "api/Crm/WorkInfo/GetCanLeave";
	
	/**
	 * 获取当天请假详情
	 */
	public static final String GetLeaveInfo = RENSAREL_HOST + "api/Crm/WorkInfo/GetLeaveInfo";
	
	/**
	 * 详情页添加产品数量和信息
	 */
	public static final String GetMarkeLook = RENSAREL_HOST + "api/Crm/WorkInfo/GetMarkeLook";
	
	/**
	 * 获取单位中心点
	 */
	public static final String GetUnitSignInfo = RENSAREL_HOST + "api/Crm/WorkInfo/GetUnitSignInfo";
	
	/**
	 * 获取打卡记录
	 */
	public static final String GetMonthDayList = RENSAREL_HOST + "api/Crm/WorkInfo/GetMonthDayList";
	
	/**
	 * 删除个人请假
	 */
	public static final String DeleteMessageLeave = RENSAREL_HOST + "api/Crm/WorkInfo/DeleteMessageLeave";
	
	/**
	 * 获取是否未打卡
	 */
	public static final String GetIsNeedSign = RENSAREL_HOST + "api/Crm/WorkInfo/GetIsNeedSign";
	
	/**
	 * 获取是否已打卡
	 */
	public static final String GetIsSign = RENSAREL_HOST + "api/Crm/WorkInfo/GetIsSign";
	
	/**
	 * 获取获取标注类型
	 */
	public static final String GetMessageLeaveInfo = RENSAREL_HOST + "api/Crm/WorkInfo/GetMessageLeaveInfo";
	
	/**
	 * 删除计提
	 */
	public static final String DeleteMonthPlanModel = RENSAREL_HOST + "api/Crm/WorkInfo/DeleteMonthPlanModel";
	
	/**
	 * 获取营销统计
	 */
	public static final String GetMarketStatistics = RENSAREL_HOST + "api/Crm/WorkInfo/GetMarketStatistics";
	
	/**
	 * 获取营销计划统计
	 */
	public static final String GetMarkeStatistics = RENSAREL_HOST + "api/Crm/WorkInfo/GetMarkeStatistics";
	
	/**
	 * 获取营销计划统计详情
	 */
	public static final String GetMarkeStatisticsDetail = RENSAREL_HOST + "api/Crm/WorkInfo/GetMarkeStatisticsDetail";
	
	/**
	 * 获取营销计划详情
	 */
	public static final String GetMarkePlanDetail = RENSAREL_HOST + "api/Crm/WorkInfo/GetMarkePlanDetail";
	
	/**
	 * 获取上月营销计划描述
	 */
	public static final String GetMarkePlanList = RENSAREL_HOST + "api/Crm/WorkInfo/GetMarkePlanList";
	
	/**
	 * 提交当月营销计划
	 */
	public static final String SaveMarketPlan = RENSAREL_HOST + "api/Crm/WorkInfo/SaveMarketPlan";
	
	/**
	 * 提交市场计划说明
	 */
	public static final String SaveMarketExplain = RENSAREL_HOST + "api/Crm/WorkInfo/SaveMarketExplain";
	
	/**
	 * 提交市场月度计划
	 */
	public static final String SaveMarkePlan = RENSAREL_HOST + "api/Crm/WorkInfo/SaveMarkePlan";
	
	/**
	 * 获取产品零售价
	 */
	public static final String GetMarketPrice = RENSAREL_HOST + "api/Crm/Analysis/GetMarketPrice";
	
	/**
	 * 获取用户营销查看详情
	 */
	public static final String GetUserMarkeLookDetail = RENSAREL_HOST + "api/Crm/WorkInfo/GetUserMarkeLookDetail";
	
	/**
	 * 更新市场月度计划
	 */
	public static final String UpdateMarkePlan = RENSAREL_HOST + "api/Crm/WorkInfo/UpdateMarkePlan";
	
	/**
	 * 提交领导批注
	 */
	public static final String PostleaderRemark = RENSAREL_HOST + "api/Crm/WorkInfo/PostleaderRemark";
	
	/**
	 * This is the last entry of the first group; the "CRM" marker below starts the second. Both
	 * groups share RENSAREL_HOST. Several Analysis paths exist in two forms, a plain one in the
	 * second group (such as GetAgreement) and a "2" form in the first (such as GetAgreementChart).
	 * Each form is held by its own constant, so changing one does not change the other.
	 */
	public static final String GetMaxData = RENSAREL_HOST + "api/Crm/Analysis/GetMaxData";

	// !---------CRM--------!
	/**
	 * 设置推送开关
	 */
	public static final String UpdatePushSet = RENSAREL_HOST + "api/Sys/User/UpdatePushSet";

	/**
	 * 获取联系人列表
	 */
	public static final String GetContactList = RENSAREL_HOST + "api/Crm/HomePage/GetContactList";

	/**
	 * 获取所有联系人
	 */
	public static final String GetAllContacts = RENSAREL_HOST + "api/Crm/HomePage/GetAllContacts";

	/**
	 * 获取关注的自身企业
	 */
	public static final String GetUserCompanyList = RENSAREL_HOST + "api/Crm/HomePage/GetCompanyList";

	/**
	 * 获取CRM今日拜访终端
	 */
	public static final String GetTodayVisit = RENSAREL_HOST + "api/Crm/WorkLog/GetTodayVisit";

	/**
	 * 日志任务详情
	 */
	public static final String GetWorkLogMessageInfo = RENSAREL_HOST + "api/Crm/WorkLog/GetWorkLogMessageInfo";

	/**
	 * 获取工作日志列表
	 */
	public static final String GetWorkLogMessageList = RENSAREL_HOST + "api/Crm/WorkLog/GetWorkLogMessageList";

	/**
	 * 删除日志消息
	 */
	public static final String DeleteLogMessage = RENSAREL_HOST + "api/Crm/WorkLog/DeleteLogMessage";

	/**
	 * 今日办事提交
	 */
	public static final String SaveWorkLog = RENSAREL_HOST + "api/Crm/WorkLog/SaveWorkLog";

	/**
	 * 新建个人拜访计划
	 */
	public static final String AddWorkPlan = RENSAREL_HOST + "api/Crm/WorkPlan/AddWorkPlan";

	/**
	 * 获取个人每周信息汇报列表
	 */
	public static final String GetWeekplanMessageList = RENSAREL_HOST + "api/Crm/WorkPlan/GetWeekplanMessageList";

	/**
	 * 个人提交意见箱
	 */
	public static final String AddAppWeekplanReply = RENSAREL_HOST + "api/Crm/WorkPlan/AddAppWeekplanReply";

	/**
	 * 获取意见箱信息
	 */
	public static final String PostAppWeekplanReplyList = RENSAREL_HOST + "api/Crm/WorkPlan/PostAppWeekplanReplyList";

	/**
	 * 上传用户头像
	 */
	public static final String UploadHeadImg = RENSAREL_HOST + "api/Crm/HomePage/UploadHeadImg";

	/**
	 * 获取默认产品
	 */
	public static final String GetDefaultProduct = RENSAREL_HOST + "api/Crm/CustomerCall/GetDefaultProduct";
	
	/**
	 * 获取所有产品
	 */
	public static final String GetAllProduct = RENSAREL_HOST + "api/Crm/CustomerCall/GetAllProduct";
	
	/**
	 * 获取所有赠品
	 */
	public static final String GetGiftList = RENSAREL_HOST + "api/Crm/CustomerCall/GetGiftList";
	
	/**
	 * 零售终端拜访_提交数据
	 */
	public static final String GetRetailVisit = RENSAREL_HOST + "api/Crm/CustomerCall/GetRetailVisit";
	
	/**
	 * 获取客户列表
	 */
	public static final String GetCustomerList = RENSAREL_HOST + "api/Crm/CustomerCall/GetCustomerList";
	
	/**
	 * 获取可跟进业务客户列表
	 */
	public static final String GetBusinessCompanyList = RENSAREL_HOST + "api/Crm/CustomerCall/GetBusinessCompanyList";

	/**
	 * 新建业务拜访_提交数据
	 */
	public static final String BusinessCall = RENSAREL_HOST + "api/Crm/CustomerCall/PostBusinessCall";

	/**
	 * 删除企业客户
	 */
	public static final String DeleteCustomer = RENSAREL_HOST + "api/Crm/CustomerCall/DeleteCustomer/";
	
	/**
	 * 删除业务客户
	 */
	public static final String DeleteBusinessCompany = RENSAREL_HOST + "api/Crm/CustomerCall/DeleteBusinessCompany/";
	
	/**
	 * 销量分析_可视化数据
	 */
	public static final String GetVisitStatistics = RENSAREL_HOST + "api/Crm/CustomerCall/GetVisitStatistics";
	
	/**
	 * 供货协议价格分析列表
	 */
	public static final String GetAgreement = RENSAREL_HOST + "api/Crm/Analysis/GetAgreement";
	
	/**
	 * 事业部年利润
	 */
	public static final String GetBusinessBSD = RENSAREL_HOST + "api/Crm/Analysis/GetBusinessBSD";
	
	/**
	 * 日本事业部年利润
	 */
	public static final String GetJPBusinessBSD = RENSAREL_HOST + "api/Crm/Analysis/GetJPBusinessBSD";
	
	/**
	 * 日本产品规格
	 */
	public static final String GetJPSpecList = RENSAREL_HOST + "api/Crm/Analysis/GetJPSpecList";
	
	/**
	 * 事业部分配率
	 */
	public static final String GetAllocation = RENSAREL_HOST + "api/Crm/Analysis/GetAllocation";
	
	/**
	 * BP产品规格
	 */
	public static final String GetBPSpecList = RENSAREL_HOST + "api/Crm/Analysis/GetBPSpecList";
	
	/**
	 * 获取下拉数据
	 */
	public static final String GetDropData = RENSAREL_HOST + "api/Crm/Analysis/GetDropData";
	
	/**
	 * 供应商列表
	 */
	public static final String GetSFCompanyList = RENSAREL_HOST + "api/Crm/Analysis/GetSFCompanyList";
	
	/**
	 * 获取客户筛选条件列表
	 */
	public static final String GetSaleGoodsList = RENSAREL_HOST + "api/Crm/Customers/GetSaleGoodsList";

}
