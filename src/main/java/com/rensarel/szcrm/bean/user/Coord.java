/*
 * Serializable latitude/longitude pair, set once in the constructor; the class has no getters.
 */
package com.rensarel.szcrm.bean.user;

import java.io.Serializable;

/**
 * 坐标（百度 bd09ll）
 */
public class Coord implements Serializable {
    private double Lat;
    private double Lng;

    public Coord(double lat, double lng) {
        Lat = lat;
        Lng = lng;
    }
}
