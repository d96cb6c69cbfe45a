/*
 * MarketingStrategyInfo plus a Date string, readable through getDate only.
 */
package com.rensarel.szcrm.bean.information_reporting;

/**
 * 市场新闻，展开后显示内容。
 */
public class MarketNewsInfo extends MarketingStrategyInfo {
    private String Date;

    public String getDate() {
        return Date;
    }
}
