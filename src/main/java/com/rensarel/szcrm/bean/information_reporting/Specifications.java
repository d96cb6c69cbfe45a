/*
 * Holds one brand specification from a company: identifiers and names, a Z_BRD_INDEX integer,
 * C_CIG_MODE, a price and an index value. The only constructor sets all nine fields, and setters
 * let each one change afterwards. Its fields match SpecificationsInfo except that only this class
 * has VALUE_CLLC_POINT, while SpecificationsInfo adds N_RETAIL_PRICE and Shichangjia. It is
 * neither Serializable nor a MultiItemEntity.
 */
package com.rensarel.szcrm.bean.information_reporting;

public class Specifications {
    String ID;//厂家id
    String Brand;//品牌
    String Z_BRD;//品牌编号
    String Z_ICOM;//厂家编号
    String S_ICOM;//公司名称
    int Z_BRD_INDEX;
    String C_CIG_MODE;//规格
    double N_WHOLESALE_PRICE;//稳定零售价
    double VALUE_CLLC_POINT;//指数

    public double getVALUE_CLLC_POINT() {
        return VALUE_CLLC_POINT;
    }

    public void setVALUE_CLLC_POINT(double VALUE_CLLC_POINT) {
        this.VALUE_CLLC_POINT = VALUE_CLLC_POINT;
    }

    /**
     * The parameter order differs from the field order. For example, new Specifications(a, b, c,
     * d, 3, e, f, 12.5, 0.8) stores e in ID, f in C_CIG_MODE, 12.5 in N_WHOLESALE_PRICE and 0.8 in
     * VALUE_CLLC_POINT. Swapping two String arguments still compiles, so match positions
     * carefully.
     */
    public Specifications(String z_ICOM, String s_ICOM, String z_BRD, String brand, int z_BRD_INDEX, String ID, String c_CIG_MODE, double n_WHOLESALE_PRICE,double VALUE_CLLC_POINT) {
        Z_ICOM = z_ICOM;
        S_ICOM = s_ICOM;
        this.Z_BRD = z_BRD;
        this.Brand = brand;
        this.Z_BRD_INDEX = z_BRD_INDEX;
        this.ID = ID;
        this.C_CIG_MODE = c_CIG_MODE;
        this.N_WHOLESALE_PRICE = n_WHOLESALE_PRICE;
        this.VALUE_CLLC_POINT=VALUE_CLLC_POINT;
    }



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
}
