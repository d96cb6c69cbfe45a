package com.rensarel.szcrm.bean.information_reporting;

/**
 * 文件上传接口的返回
 */
public class UploadFileResponse {
}
