/*
 * Prices for one DAY and Company, grouped as a ProductDetails list; the field shares its type's
 * name, which Java keeps apart.
 */
package com.rensarel.szcrm.bean.information_reporting;

import java.util.List;

/**
 * 某天某公司的各品牌市场价格
 */
public class MarketPriceInfo {
    private String DAY;
    private String Company;
    private List<ProductDetails> ProductDetails;

    public String getDAY() {
        return DAY;
    }

    public String getCompany() {
        return Company;
    }

    public List<ProductDetails> getProductDetails() {
        return ProductDetails;
    }
}
