// Plain stand-in for the Baidu map & location service, written from this app's calls: it keeps what it is given.
package com.baidu.location;

/** Request settings. Only the scan span and whether an address is wanted change what is reported. */
public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    boolean openGps, needAddress;
    String coorType = "bd09ll", addrType;
    int scanSpan;
    LocationMode locationMode;

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }

    public void setCoorType(String coorType) { this.coorType = coorType; }

    /** "all" asks for the address too. */
    public void setAddrType(String addrType) { this.addrType = addrType; }

    /** Below 1000 ms one fix is reported per start(); from 1000 ms on, one every span until stop(). */
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }

    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }

    public void setLocationMode(LocationMode locationMode) { this.locationMode = locationMode; }
}
