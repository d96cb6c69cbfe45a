/*
 * Holds one user's profile: city and channel values with S_, Z_ and R_ prefixes, personal details,
 * phone and chat account, avatar and QR code URLs, location sharing with a Coord, and a
 * recommending UserBase. Each field has exactly one getter and one setter, and no method adds
 * logic beyond storing and returning values.
 */
package com.rensarel.szcrm.bean.user;

import java.io.Serializable;

/**
 * 用户实体类
 */
public class User implements Serializable {
    /**
     * 城市ID
     */
    private String S_CITYAREA;
    /**
     * 渠道ID
     */
    private String S_BCOM;
    /**
     * 渠道全称
     */
    private String S_BCOM_FULL;
    /**
     * Z_BCOM and Z_CITYAREA are kept apart from the S_ values above. No code here copies values
     * between the two sets or compares them.
     */
    private String Z_BCOM;
    private String Z_CITYAREA;
    /**
     * R_REG_AREA and S_REG_AREA are separate strings, and no rule here links them.
     */
    private String R_REG_AREA;
    private String S_REG_AREA;
    private String btnqx;
    private String nextstep;
    /**
     * Java serialization of a User also writes this object and Recommender. When either is
     * non-null, its class must be Serializable or writing fails with NotSerializableException.
     */
    private Coord Coord;
    private String UserId;
    /**
     * Boolean fields start false, and their accessors drop the Is prefix, as in isShareLoc.
     * IsSalesperson is the exception.
     */
    private boolean IsShareLoc;
    /**
     * Sex and SexName are set separately and nothing keeps them in step, so setSex(1) leaves
     * SexName as it was.
     */
    private int Sex;
    private String SexName;
    private String Address;//地址
    private String FullName;
    private String Weixin;
    private String NickName;//昵称
    /**
     * Kept as a string, and no date parsing happens in this class.
     */
    private String RegisterdOn;//注册日期
    private String CityPY;//城市拼音
    private String CityName;//城市名字
    /**
     * CityId, CityName and CityPY are independent, so changing one leaves the other two unchanged.
     */
    private String CityId;
    private boolean IsRealNameCertification;//是否是真实用户名
    private String FaceUrl;//头像
    private UserBase Recommender;//推荐人
    private String EasemobUserName; //环信账号
    private String MobilePhone;//手机号
    private boolean IsSalesperson;
    public Coord getCoord() {
        return Coord;
    }
    public void setCoord(Coord coord) {
        Coord = coord;
    }
    public boolean isShareLoc() {
        return IsShareLoc;
    }
    public void setShareLoc(boolean shareLoc) {
        IsShareLoc = shareLoc;
    }
    /**
     * Declared between methods but still an ordinary instance field. With no initialiser, its
     * position has no effect.
     */
    private String QrCodeUrl;


    public String getFaceUrl() {
        return FaceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        FaceUrl = faceUrl;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getSexName() {
        return SexName;
    }

    public void setSexName(String sexName) {
        SexName = sexName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public  String getEasemobUserName(){
        return EasemobUserName;
    }
    public void setEasemobUserName(String easemobUserName) {
        this.EasemobUserName = easemobUserName;
    }


    public UserBase getRecommender() {
        return Recommender;
    }

    public void setRecommender(UserBase recommender) {
        Recommender = recommender;
    }

    public boolean isRealNameCertification() {
        return IsRealNameCertification;
    }

    public void setRealNameCertification(boolean realNameCertification) {
        IsRealNameCertification = realNameCertification;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getCityPY() {
        return CityPY;
    }

    public void setCityPY(String cityPY) {
        CityPY = cityPY;
    }

    public String getRegisterdOn() {
        return RegisterdOn;
    }

    public void setRegisterdOn(String registerdOn) {
        RegisterdOn = registerdOn;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getWeixin() {
        return Weixin;
    }

    public void setWeixin(String weixin) {
        Weixin = weixin;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getQrCodeUrl() {
        return QrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        QrCodeUrl = qrCodeUrl;
    }

    public String getR_REG_AREA() {
        return R_REG_AREA;
    }

    public void setR_REG_AREA(String r_REG_AREA) {
        R_REG_AREA = r_REG_AREA;
    }

    public String getS_REG_AREA() {
        return S_REG_AREA;
    }

    public void setS_REG_AREA(String s_REG_AREA) {
        S_REG_AREA = s_REG_AREA;
    }

    public String getZ_BCOM() {
        return Z_BCOM;
    }

    public void setZ_BCOM(String z_BCOM) {
        Z_BCOM = z_BCOM;
    }

    public String getS_CITYAREA() {
        return S_CITYAREA;
    }

    public void setS_CITYAREA(String s_CITYAREA) {
        S_CITYAREA = s_CITYAREA;
    }

    public String getZ_CITYAREA() {
        return Z_CITYAREA;
    }

    public void setZ_CITYAREA(String z_CITYAREA) {
        Z_CITYAREA = z_CITYAREA;
    }

    public String getS_BCOM() {
        return S_BCOM;
    }

    public void setS_BCOM(String s_BCOM) {
        S_BCOM = s_BCOM;
    }

    public String getS_BCOM_FULL() {
        return S_BCOM_FULL;
    }

    public void setS_BCOM_FULL(String s_BCOM_FULL) {
        S_BCOM_FULL = s_BCOM_FULL;
    }

    public String getBtnqx() {
        return btnqx;
    }

    public void setBtnqx(String btnqx) {
        this.btnqx = btnqx;
    }

    public String getNextstep() {
        return nextstep;
    }

    public void setNextstep(String nextstep) {
        this.nextstep = nextstep;
    }

    /**
     * Named getIsSalesperson, not isSalesperson, so under JavaBeans naming the property is called
     * isSalesperson rather than salesperson.
     */
    public boolean getIsSalesperson() {
        return IsSalesperson;
    }

    public void setIsSalesperson(boolean salesperson) {
        IsSalesperson = salesperson;
    }
}
