/*
 * Holds the full detail of one advertising make request as a plain data object with no logic of
 * its own. It gathers the request's place in the area, company, county and district hierarchy, the
 * retailer and contact data, the requested positions and make types, free text, images and the
 * approval step. Each accessor reads or writes one field directly and nothing is checked or
 * derived, so callers fill and read it in any order.
 */
package com.rensarel.szcrm.bean.advertising;

import java.util.List;

public class AdMakeDetailInfo {

    /**
     * Each of these four id fields pairs with the name field of the same level below (AreaId with
     * Area and so on); the object does not keep a pair in step, so set both when changing a level.
     */
    private String AreaId;
    private String CompanyId;
    private String CountyId;
    private String DistrictId;
    //市场
    private String Area;
    //渠道
    private String Company;
    //大区
    private String County;
    //小区
    private String District;
    //类型
    private int ApplyType;
    /**
     * RetailerId and Retailer are another id and name pair that are set separately.
     */
    private String RetailerId;
    private String Retailer;
    //联系电话
    private String Tel;
    //负责人
    private String Name;
    //地址
    private String Address;
    //位置 多个数组
    private List<PositionInfo> PositionInfo;
    //制作类型 多个数组
    private List<MakeTypeInfo> MakeTypeInfo;
    //尺寸
    private String Size;
    //备注
    private String Remark;
    /**
     * Addresses of attached images, stored as plain strings; the list may be null if never set.
     */
    private List<String> ImgUrls;
    /**
     * Next step in the approval flow as a bare int; no range or meaning is enforced here.
     */
    private int NextState;
    /**
     * Who handles the next step, kept as a string beside NextState and set independently of it.
     */
    private String NextApprover;
    /**
     * Boolean read through isPermissions rather than a get-prefixed accessor; it defaults to false
     * until set.
     */
    private boolean Permissions;

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getCountyId() {
        return CountyId;
    }

    public void setCountyId(String countyId) {
        CountyId = countyId;
    }

    public String getDistrictId() {
        return DistrictId;
    }

    public void setDistrictId(String districtId) {
        DistrictId = districtId;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getCounty() {
        return County;
    }

    public void setCounty(String county) {
        County = county;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public int getApplyType() {
        return ApplyType;
    }

    public void setApplyType(int applyType) {
        ApplyType = applyType;
    }

    public String getRetailerId() {
        return RetailerId;
    }

    public void setRetailerId(String retailerId) {
        RetailerId = retailerId;
    }

    public String getRetailer() {
        return Retailer;
    }

    public void setRetailer(String retailer) {
        Retailer = retailer;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by this
     * object too.
     */
    public List<PositionInfo> getPositionInfo() {
        return PositionInfo;
    }

    public void setPositionInfo(List<PositionInfo> positionInfo) {
        PositionInfo = positionInfo;
    }

    /**
     * Same as the position list: the held list is returned as is and may be null.
     */
    public List<MakeTypeInfo> getMakeTypeInfo() {
        return MakeTypeInfo;
    }

    public void setMakeTypeInfo(List<MakeTypeInfo> makeTypeInfo) {
        MakeTypeInfo = makeTypeInfo;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public List<String> getImgUrls() {
        return ImgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        ImgUrls = imgUrls;
    }

    public int getNextState() {
        return NextState;
    }

    public void setNextState(int nextState) {
        NextState = nextState;
    }

    public String getNextApprover() {
        return NextApprover;
    }

    public void setNextApprover(String nextApprover) {
        NextApprover = nextApprover;
    }

    /**
     * Because the field and accessor names differ in case and prefix, renaming the field changes
     * what field-based reflection sees while this accessor stays the same.
     */
    public boolean isPermissions() {
        return Permissions;
    }

    public void setPermissions(boolean permissions) {
        Permissions = permissions;
    }
}
