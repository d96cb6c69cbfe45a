package com.rensarel.szcrm.location;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.poi.BaiduMapPoiSearch;
import com.baidu.mapapi.utils.poi.PoiParaOption;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;

/**
 * 百度地图导航、检索与路线规划工具类
 */
public class BaiduMapUtils {
	/**
	 * @Description:调用百度地图客户端导航
	 * @param mContext
	 * @param myCurrentLatitude
	 *            （我的纬度）
	 * @param myCurrentLongitude
	 *            （我的经度）
	 * @param DestinationLatitude
	 *            （目的纬度）
	 * @param DestinationLongitude
	 *            （目的经度）
	 * @param myCurrentLocation
	 *            （我的位置名称）
	 * @param Destination
	 *            （目的位置名称）
	 */
	public static void startNavi(Context mContext, double myCurrentLatitude, double myCurrentLongitude,
			double DestinationLatitude, double DestinationLongitude, String myCurrentLocation, String Destination) {
		// 起始点纬度和经度
		LatLng pt1 = new LatLng(myCurrentLatitude, myCurrentLongitude);
		// 目的点纬度和经度
		LatLng pt2 = new LatLng(DestinationLatitude, DestinationLongitude);
		NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2).startName(myCurrentLocation)
				.endName(Destination);
		// A BaiduMapAppNotSupportNaviException is only logged, so the caller cannot tell whether
		// navigation opened.
		try {
			BaiduMapNavigation.openBaiduMapNavi(para, mContext);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description: 网页导航
	 * @param mContext
	 * @param myCurrentLatitude
	 *            （我的纬度）
	 * @param myCurrentLongitude
	 *            （我的经度）
	 * @param DestinationLatitude
	 *            （目的纬度）
	 * @param DestinationLongitude
	 *            （目的经度）
	 */
	public static void startWebNavi(Context mContext, double myCurrentLatitude, double myCurrentLongitude,
			double DestinationLatitude, double DestinationLongitude) {
		LatLng pt1 = new LatLng(myCurrentLatitude, myCurrentLongitude);
		LatLng pt2 = new LatLng(DestinationLatitude, DestinationLongitude);
		// Only coordinates are passed here; this variant takes no place names.
		NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2);
		BaiduMapNavigation.openWebBaiduMapNavi(para, mContext);
	}

	/**
	 * @Description:步行导航
	 * @param mContext
	 * @param myCurrentLatitude
	 *            （我的纬度）
	 * @param myCurrentLongitude
	 *            （我的经度）
	 * @param DestinationLatitude
	 *            （目的纬度）
	 * @param DestinationLongitude
	 *            （目的经度）
	 * @param myCurrentLocation
	 *            （我的位置名称）
	 */
	public static void startWalkingNavi(Context mContext, double myCurrentLatitude, double myCurrentLongitude,
			double DestinationLatitude, double DestinationLongitude, String myCurrentLocation) {
		LatLng pt1 = new LatLng(myCurrentLatitude, myCurrentLongitude);
		LatLng pt2 = new LatLng(DestinationLatitude, DestinationLongitude);
		NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2).startName(myCurrentLocation)
				.endName(myCurrentLocation);
		try {
			BaiduMapNavigation.openBaiduMapWalkNavi(para, mContext);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description:骑行导航
	 * @param mContext
	 * @param myCurrentLatitude
	 *            （我的纬度）
	 * @param myCurrentLongitude
	 *            （我的经度）
	 * @param DestinationLatitude
	 *            （目的纬度）
	 * @param DestinationLongitude
	 *            （目的经度）
	 * @param myCurrentLocation
	 *            （我的位置名称）
	 * @param Destination
	 *            （目的位置名称）
	 */
	public static void startBikingNavi(Context mContext, double myCurrentLatitude, double myCurrentLongitude,
			double DestinationLatitude, double DestinationLongitude, String myCurrentLocation, String Destination) {
		LatLng pt1 = new LatLng(myCurrentLatitude, myCurrentLongitude);
		LatLng pt2 = new LatLng(DestinationLatitude, DestinationLongitude);
		NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2).startName(myCurrentLocation)
				.endName(Destination);
		try {
			BaiduMapNavigation.openBaiduMapBikeNavi(para, mContext);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description: 周边检索
	 * @param mContext
	 * @param latitude
	 *            （纬度）
	 * @param longitude
	 *            （经度）
	 * @param keyword
	 *            (检索关键字)
	 */
	public static void startPoiNearbySearch(Context mContext, double latitude, double longitude, String keyword) {
		LatLng ptCenter = new LatLng(latitude, longitude);
		// The search radius is fixed at 2000 and does not come from the caller.
		PoiParaOption para = new PoiParaOption().key(keyword).center(ptCenter).radius(2000);
		try {
			BaiduMapPoiSearch.openBaiduMapPoiNearbySearch(para, mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description:POI详情页面
	 * @param mContext
	 */
	public static void startPoiDetails(Context mContext) {
		// Always opens the same fixed uid; no parameter selects the place.
		PoiParaOption para = new PoiParaOption().uid("65e1ee886c885190f60e77ff");
		try {
			BaiduMapPoiSearch.openBaiduMapPoiDetialsPage(para, mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description:POI全景页面
	 * @param mContext
	 */
	public void startPoiPanoShow(Context mContext) {
		try {
			BaiduMapPoiSearch.openBaiduMapPanoShow("65e1ee886c885190f60e77ff", mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description:步行路线规划
	 * @param mContext
	 * @param latitude
	 *            （纬度）
	 * @param longitude
	 *            （经度）
	 * @param destination
	 *            (目的地)
	 * @param cityName
	 */
	public static void startRoutePlanWalking(Context mContext, double latitude, double longitude, String destination,
			String cityName) {
		LatLng ptStart = new LatLng(latitude, longitude);
		// Only the start has coordinates. The destination is given by name, with cityName as its
		// city.
		RouteParaOption para = new RouteParaOption().startPoint(ptStart).endName(destination).cityName(cityName);
		try {
			BaiduMapRoutePlan.openBaiduMapWalkingRoute(para, mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description:驾车路线
	 * @param mContext
	 * @param myCurrentLatitude
	 *            起点纬度
	 * @param myCurrentLongitude
	 *            起点经度
	 * @param DestinationLatitude
	 * @param DestinationLongitude
	 * @param myCurrentLocation
	 *            起点地址
	 * @param destinationName
	 *            目的地址
	 * @param cityName
	 */
	public static void startRoutePlanDriving(Context mContext, double myCurrentLatitude, double myCurrentLongitude,
			double DestinationLatitude, double DestinationLongitude, String myCurrentLocation, String destinationName,
			String cityName) {
		LatLng ptStart = new LatLng(myCurrentLatitude, myCurrentLongitude);
		LatLng ptEnd = new LatLng(DestinationLatitude, DestinationLongitude);
		RouteParaOption para = new RouteParaOption();
		para.startPoint(ptStart).startName(myCurrentLocation).endPoint(ptEnd).endName(destinationName)
				.cityName(cityName);
		try {
			BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description:公交路线规划
	 * @param mContext
	 * @param latitude
	 *            （终点纬度）
	 * @param longitude
	 *            （终点经度）
	 * @param startName
	 *            (起点名称)
	 */
	public static void startRoutePlanTransit(Context mContext, double latitude, double longitude, String startName) {
		LatLng ptEnd = new LatLng(latitude, longitude);
		// Here the end is a coordinate and the start only a name, the reverse of the walking route
		// plan. The recommended bus strategy is always used.
		RouteParaOption para = new RouteParaOption().startName(startName).endPoint(ptEnd)
				.busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);
		try {
			BaiduMapRoutePlan.openBaiduMapTransitRoute(para, mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 地球半径（米）
	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * 
	 * @Description: 将角度转化为弧度
	 * @param d
	 *            角度
	 */
	private static double rad(double d) {
		// Converts degrees to radians, e.g. 180 gives π and 90 gives π/2.
		return d * Math.PI / 180.0;
	}

	/**
	 * 
	 * @Description: 计算两点之间的实际距离
	 * @param lat1
	 *            起始点的纬度
	 * @param lng1
	 *            起始点的经度
	 * @param lat2
	 *            结束点的纬度
	 * @param lng2
	 *            结束点的经度
	 */
	public static double getDistanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2) {
		// Haversine great-circle distance on a sphere of EARTH_RADIUS metres. Identical points
		// give 0, and argument order does not change the result.
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(
				Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		// Multiplies the central angle in radians by the radius to give metres. For example, one
		// degree of latitude is about 111319.49 m.
		s = s * EARTH_RADIUS;
		// Rounds to four decimal places, e.g. 1234.56789 becomes 1234.5679.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	/**
	 * @Description:根据当前距离返回地图缩放级别
	 * @param zooms
	 *            （当前距离）
	 */
	public static int setZoomByInstance(int zooms) {
		// Each bound is exclusive: 19 gives 19, 20 gives 18 and 150 gives 16. Zero and any
		// negative value give 19, the closest level.
		int zoom;
		if (zooms < 20) {
			zoom = 19;
		} else if (zooms < 50) {
			zoom = 18;
		} else if (zooms < 100) {
			zoom = 17;
		} else if (zooms < 200) {
			zoom = 16;
		} else if (zooms < 500) {
			zoom = 15;
		} else if (zooms < 1000) {
			zoom = 14;
		} else if (zooms < 2000) {
			zoom = 13;
		} else if (zooms < 5000) {
			zoom = 12;
		} else if (zooms < 10000) {
			zoom = 11;
		} else if (zooms < 20000) {
			zoom = 10;
		} else if (zooms < 25000) {
			zoom = 9;
		} else if (zooms < 50000) {
			zoom = 8;
		} else if (zooms < 100000) {
			zoom = 7;
		} else if (zooms < 200000) {
			zoom = 6;
		} else if (zooms < 500000) {
			zoom = 5;
		} else if (zooms < 1000000) {
			zoom = 4;
		} else if (zooms < 2000000) {
			zoom = 3;
		} else {// 大洲级别
			zoom = 3;
		}
		return zoom;
	}

}
