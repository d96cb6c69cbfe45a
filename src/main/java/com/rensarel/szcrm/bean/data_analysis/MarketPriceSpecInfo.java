/*
 * A brand and spec tree node for LevelItem in which the displayed title is mode and the value is
 * code; child supplies the next level and is passed through as-is, null included.
 */
package com.rensarel.szcrm.bean.data_analysis;

import com.rensarel.szcrm.adapter.attendance_manage.LevelItem;

import java.util.List;

/**
 * 市场价格上报的品牌规格树
 */
public class MarketPriceSpecInfo extends LevelItem<MarketPriceSpecInfo> {
    private String code;
    private String mode;
    private List<MarketPriceSpecInfo> child;

    @Override
    public List<MarketPriceSpecInfo> getChildren() {
        return child;
    }

    @Override
    public String getTitle() {
        return mode;
    }

    @Override
    public String getValue() {
        return code;
    }

    public String getCode() {
        return code;
    }

    public String getMode() {
        return mode;
    }
}
