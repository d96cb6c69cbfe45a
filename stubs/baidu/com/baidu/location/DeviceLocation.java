// Plain stand-in for the Baidu map & location service, written from this app's calls: it keeps what it is given.
package com.baidu.location;

import com.baidu.mapapi.model.LatLng;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Not an SDK class: the setting the stand-in's device location comes from, and the places the
 * stand-in's geocoder and POI search know. System properties szcrm.location.lat / .lng /
 * .address / .city / .district / .street give the fix; each defaults to a point in Shenzhen.
 */
public final class DeviceLocation {
    private static final Pattern POINT = Pattern.compile("(-?\\d+(?:\\.\\d+)?)\\s*[,，]\\s*(-?\\d+(?:\\.\\d+)?)");

    /** Other places the stand-in knows, found by a name the text contains (districts before cities). */
    private static final String[][] PLACES = {{"罗湖", "22.548500", "114.131500"}, {"南山", "22.533300", "113.930500"},
            {"宝安", "22.555000", "113.883000"}, {"莞城", "23.044000", "113.751000"}, {"东莞", "23.020600", "113.751800"}};

    private DeviceLocation() {
    }

    /** The device's fix now; the address parts are null unless withAddress. */
    public static BDLocation read(boolean withAddress) {
        double lat = Double.parseDouble(System.getProperty("szcrm.location.lat", "22.543099"));
        double lng = Double.parseDouble(System.getProperty("szcrm.location.lng", "114.057868"));
        Address a = withAddress ? new Address(System.getProperty("szcrm.location.address", "广东省深圳市福田区福中三路"),
                System.getProperty("szcrm.location.city", "深圳市"), System.getProperty("szcrm.location.district", "福田区"),
                System.getProperty("szcrm.location.street", "福中三路")) : new Address(null, null, null, null);
        return new BDLocation(lat, lng, a);
    }

    /**
     * Where a place is: a "lat, lng" pair written in the text, or the device's point when the text
     * names the device's address, district or city (or starts one of them), or one of PLACES; otherwise null.
     */
    public static LatLng find(String place) {
        if (place == null || place.trim().isEmpty()) return null;
        Matcher m = POINT.matcher(place);
        if (m.find()) return new LatLng(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)));
        BDLocation d = read(true);
        for (String k : new String[]{d.getAddrStr(), d.getAddress().district, d.getCity()}) {
            if (k != null && !k.isEmpty() && (place.contains(k) || k.startsWith(place.trim()))) {
                return new LatLng(d.getLatitude(), d.getLongitude());
            }
        }
        for (String[] k : PLACES) {
            if (place.contains(k[0])) return new LatLng(Double.parseDouble(k[1]), Double.parseDouble(k[2]));
        }
        return null;
    }

    /** The text the stand-in gives a point that has no street address: its coordinates. */
    public static String describe(LatLng p) {
        return String.format(java.util.Locale.US, "(%.6f, %.6f)", p.latitude, p.longitude);
    }
}
