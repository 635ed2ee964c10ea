/*
 * Gets a single location fix from the Baidu location SDK and stores it for other components.
 * locateWithCallback stops any running client, stores the callback, builds a new client with
 * high-accuracy, bd09ll and address options, and starts it. The listener stops the client on the
 * first fix, so each call gives at most one delivery. A fix is URL-encoded as
 * "longitude,latitude|address", saved under HTTP_SERVICE_LOCATION in shared preferences, and
 * pushed from there to the log writer and the ad SDK before a LocationInfo goes to the callback.
 */
package com.mobile.videonews.li.sciencevideo.util;

import ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager.LiAdSDK;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mobile.li.mobilelog.MobileLogWriter;
import com.mobile.videonews.li.sciencevideo.db.SharedPrefsHelper;
import com.mobile.videonews.li.sdk.log.Logger;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 定位辅助类
 */
public class LocationHelper {

    private String tag = LocationHelper.class.getSimpleName();

    private static LocationHelper instance;

    private Context context;

    /**
     * Replaced on every locate call and set to null by stopLocation, so it is null after a fix
     * arrives.
     */
    public LocationClient locationClient = null;
    public BDLocationListener locationListener = new BaiduLocationListener();
    private LocationCallback callback;

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /**
     * Uses the context stored by init, so init must run before any locate call.
     */
    private void configureClient() {
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式
//LocationMode.Hight_Accuracy：高精度；
//LocationMode. Battery_Saving：低功耗；
//LocationMode. Device_Sensors：仅使用设备；
        option.setCoorType("bd09ll");
        //可选，设置返回经纬度坐标类型
//gcj02：国测局坐标；
//bd09ll：百度经纬度坐标；
//bd09：百度墨卡托坐标；
        option.setIsNeedAddress(true);
        //可选，设置是否需要地址信息
        option.setOpenGps(true);
        //可选，设置是否使用gps
        option.setIsNeedLocationPoiList(false);
        //可选，设置是否需要POI结果，可以在BDLocation.getPoiList()中得到
        option.setIgnoreKillProcess(false);
        //可选，设置是否在stop的时候杀死定位SDK的进程
        option.SetIgnoreCacheException(true);
        //可选，设置是否收集Crash信息
        option.setEnableSimulateGps(false);
        //可选，设置是否需要过滤GPS仿真结果
        locationClient.setLocOption(option);
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * Builds a client without starting it. locateWithCallback discards it and builds a fresh one.
     */
    public void init(Context context) {
        this.context = context;
        configureClient();
    }

    private class BaiduLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            stopLocation();
            // These three loc types count as failure: the client is already stopped, onError goes
            // to the callback, and nothing is stored.
            if (location.getLocType() == 167
                || location.getLocType() == 63
                || location.getLocType() == 62) {
                if (callback != null) {
                    Logger.debug("aaaaaaaaaa", "10000000 " + location.getLocType());
                    callback.onError();
                }
                return;
            }
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            int gpsAccuracyStatus = location.getLocType();
            String address = "";
            // Only loc types 61 and 161 with a non-empty address string produce the four-part
            // address. Any other type stores the coordinates with nothing after the bar.
            if (gpsAccuracyStatus == 61 || location.getLocType() == 161) {
                if (!TextUtils.isEmpty(location.getAddrStr())) {
                    String country = TextUtils.isEmpty(location.getCountry()) ? "" : location.getCountry();
                    String province = TextUtils.isEmpty(location.getProvince()) ? "" : location.getProvince();
                    String city = TextUtils.isEmpty(location.getCity()) ? "" : location.getCity();
                    String district = TextUtils.isEmpty(location.getDistrict()) ? "" : location.getDistrict();
                    address = country + "," + province + "," + city + "," + district;
                }
            }
            try {
                // Longitude comes first: 121.5 and 31.2 with no address give "121.5,31.2|", which
                // encodes to "121.5%2C31.2%7C".
                String encode = URLEncoder.encode(longitude + "," + latitude + "|" + address, "UTF-8");
                SharedPrefsHelper.getInstance().putString("HTTP_SERVICE_LOCATION", encode);
                // Both setters read the stored string back instead of using encode directly.
                MobileLogWriter.setLocation(SharedPrefsHelper.getInstance().getString("HTTP_SERVICE_LOCATION", ""));
                LiAdSDK.setLocation(SharedPrefsHelper.getInstance().getString("HTTP_SERVICE_LOCATION", ""));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                String detailAddress = "";
                // Joins province, district, street and street number with no separators. The
                // result stays empty when the province is missing, even if the other parts exist.
                if (!TextUtils.isEmpty(location.getProvince())) {
                    detailAddress = location.getProvince() + (TextUtils.isEmpty(location.getDistrict()) ? "" : location.getDistrict()) + (TextUtils.isEmpty(location.getStreet()) ? "" : location.getStreet()) + (TextUtils.isEmpty(location.getStreetNumber()) ? "" : location.getStreetNumber());
                }
                callback.onLocate(new LocationInfo(longitude, latitude, detailAddress));
            }
        }
    }

    public void locate() {
        // With a null callback, a fix is only saved and forwarded, and no result is reported.
        locateWithCallback(null);
    }

    public void locateWithCallback(LocationCallback callback) {
        // Stopping first discards any client still running before the callback is replaced.
        stopLocation();
        this.callback = callback;
        configureClient();
        locationClient.start();
    }

    public static class LocationInfo implements Serializable {
        public double longitude;
        public double latitude;
        public String address;

        public LocationInfo(double longitude, double latitude, String address) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.address = address;
        }
    }

    public interface LocationCallback {
        void onLocate(LocationInfo locationInfo);
        void onError();
    }

}
