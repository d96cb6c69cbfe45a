/*
 * Child row of the brand list: BrandSpecificationsInfo holds a list of these and reports item type
 * 0, while this class reports 1, so both can share one multi-type list. It holds company and brand
 * identifiers and names, C_CIG_MODE, a wholesale and a retail price, and Shichangjia. Being
 * Serializable lets a BrandSpecificationsInfo that carries a filled list of these serialize as
 * well.
 */
package com.rensarel.szcrm.bean.information_reporting;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class SpecificationsInfo implements MultiItemEntity,Serializable {
    String Z_ICOM;//厂家编号
    String S_ICOM;//公司名称
    String Z_BRD;//品牌编号
    String Brand;//品牌
    String C_CIG_MODE;//规格
    double N_WHOLESALE_PRICE;//稳定零售价
    String ID;//厂家id
    double N_RETAIL_PRICE;//考核零售价

    public double getShichangjia() {
        return Shichangjia;
    }

    public void setShichangjia(double shichangjia) {
        this.Shichangjia = shichangjia;
    }

    /**
     * Shichangjia starts at -1 instead of 0, so a never-set value differs from a set zero.
     * N_WHOLESALE_PRICE and N_RETAIL_PRICE have no such marker and read 0.0 when unset.
     */
    double Shichangjia=-1;//市场价
    int Z_BRD_INDEX;

    public String getZ_ICOM() {
        return Z_ICOM;
    }

    public void setZ_ICOM(String z_ICOM) {
        Z_ICOM = z_ICOM;
    }

    public String getS_ICOM() {
        return S_ICOM;
    }

    public void setS_ICOM(String s_ICOM) {
        S_ICOM = s_ICOM;
    }

    public String getZ_BRD() {
        return Z_BRD;
    }

    public void setZ_BRD(String z_BRD) {
        Z_BRD = z_BRD;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public int getZ_BRD_INDEX() {
        return Z_BRD_INDEX;
    }

    public void setZ_BRD_INDEX(int z_BRD_INDEX) {
        Z_BRD_INDEX = z_BRD_INDEX;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getC_CIG_MODE() {
        return C_CIG_MODE;
    }

    public void setC_CIG_MODE(String c_CIG_MODE) {
        C_CIG_MODE = c_CIG_MODE;
    }

    public double getN_WHOLESALE_PRICE() {
        return N_WHOLESALE_PRICE;
    }

    public void setN_WHOLESALE_PRICE(double n_WHOLESALE_PRICE) {
        N_WHOLESALE_PRICE = n_WHOLESALE_PRICE;
    }

    /**
     * The fixed value 1 separates these rows from the type-0 brand entries. Changing it means
     * changing how a shared list tells the two apart.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    public double getN_RETAIL_PRICE() {
        return N_RETAIL_PRICE;
    }

    public void setN_RETAIL_PRICE(double n_RETAIL_PRICE) {
        N_RETAIL_PRICE = n_RETAIL_PRICE;
    }
}
