// Plain stand-in for the Baidu map & location service, written from this app's calls: it keeps what it is given.
package com.baidu.location;

/** One fix: a bd09ll point and, when asked for, its address. */
public class BDLocation {
    private final double latitude, longitude;
    private final Address address;

    BDLocation(double latitude, double longitude, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public String getAddrStr() { return address.address; }

    public String getCity() { return address.city; }

    public Address getAddress() { return address; }
}
