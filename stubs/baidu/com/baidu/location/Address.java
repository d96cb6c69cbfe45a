// Plain stand-in for the Baidu map & location service, written from this app's calls: it keeps what it is given.
package com.baidu.location;

/** The address parts of a fix; null when the client was not asked for an address. */
public final class Address {
    public final String address, city, district, street;

    Address(String address, String city, String district, String street) {
        this.address = address;
        this.city = city;
        this.district = district;
        this.street = street;
    }
}
