package com.rensarel.szcrm.bean.Job_log;

/**
 * 工作日志列表项
 */
public class WorkLog {
}
