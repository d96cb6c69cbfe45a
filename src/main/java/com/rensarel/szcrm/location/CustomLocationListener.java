/*
 * Wraps a Baidu LocationClient so callers receive location fixes through GetLocationListener.
 * getMyLocation replaces any previous client with a new one that reports to this object. The new
 * client is set for GPS, bd09ll coordinates, addresses and high accuracy. A 1000 ms scan span asks
 * for repeated fixes, so onReceiveLocation can fire many times until destroyLocation stops the
 * client. Each non-null fix goes to the listener and is also cached in BaseApplication.
 */
package com.rensarel.szcrm.location;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.rensarel.szcrm.base.BaseApplication;

/** 百度定位 */
public class CustomLocationListener implements BDLocationListener {

	private Context mContext = null;
	private LocationClient mLocClient;
	public GetLocationListener mGetLocationListener;

	public interface GetLocationListener {
		public abstract void onGetLocationSuccess(BDLocation bdLocation);

		public abstract void onGetLocationFail(String description);
	}

	public CustomLocationListener(Context context, GetLocationListener listener) {
		this.mContext = context;
		this.mGetLocationListener = listener;
	}

	/**
	 * 获取我的位置
	 */
	public void getMyLocation() {
		// Stops the earlier client first, so two clients never report to this listener at once.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mLocClient = new LocationClient(this.mContext);
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setAddrType("all");// 返回全部地址信息
		option.setScanSpan(1000);// 每次定位间隔的最低时间间隔,单位ms
		option.setIsNeedAddress(true);// 需要地址信息
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// mGetLocationListener is used without a null check, so the constructor must receive a
		// listener.
		if (bdLocation == null) {
			mGetLocationListener.onGetLocationFail("定位失败，请重试");
		} else {
			Log.e("----onReceiveLocation", "lat:" + bdLocation.getLatitude() + ",lng:" + bdLocation.getLongitude());
			mGetLocationListener.onGetLocationSuccess(bdLocation);

			// The fix is cached only after the caller's listener has handled it.
			BaseApplication.getInstance().setmBDLocation(bdLocation);
		}
	}

	/**
	 * 停止定位，释放资源
	 */
	public void destroyLocation() {
		if (mLocClient != null) {
			Log.e("----destroyLocation", "destroyLocation");
			mLocClient.stop();
		}
	}

}
