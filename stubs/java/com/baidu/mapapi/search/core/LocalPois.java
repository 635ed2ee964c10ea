package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the Baidu map search stand-in (a map service, not rebuilt): the small local list of
 * places that POI search and reverse geocoding answer from.
 */
public class LocalPois {
    private static final String[][] PLACES = {
            // name, address, province, city, district, latitude, longitude
            {"天安门广场", "东长安街", "北京市", "北京市", "东城区", "39.9055", "116.3976"},
            {"故宫博物院", "景山前街4号", "北京市", "北京市", "东城区", "39.9163", "116.3972"},
            {"中国国家博物馆", "东长安街16号", "北京市", "北京市", "东城区", "39.9050", "116.4013"},
            {"王府井步行街", "王府井大街", "北京市", "北京市", "东城区", "39.9147", "116.4103"},
            {"北京站", "毛家湾胡同甲13号", "北京市", "北京市", "东城区", "39.9042", "116.4270"},
            {"国家大剧院", "西长安街2号", "北京市", "北京市", "西城区", "39.9034", "116.3893"},
            {"景山公园", "景山西街44号", "北京市", "北京市", "西城区", "39.9254", "116.3967"},
            {"中国科学技术馆", "北辰东路5号", "北京市", "北京市", "朝阳区", "40.0043", "116.3920"},
    };

    /** Places within radius metres of the point whose name or address holds the keyword, nearest first. */
    public static List<PoiInfo> near(final LatLng point, int radius, String keyword) {
        List<PoiInfo> found = new ArrayList<>();
        if (point == null) {
            return found;
        }
        for (String[] place : PLACES) {
            PoiInfo poi = new PoiInfo();
            poi.name = place[0];
            poi.address = place[1];
            poi.province = place[2];
            poi.city = place[3];
            poi.area = place[4];
            poi.location = new LatLng(Double.parseDouble(place[5]), Double.parseDouble(place[6]));
            boolean matches = keyword == null || keyword.isEmpty()
                    || poi.name.contains(keyword) || poi.address.contains(keyword);
            if (matches && distance(point, poi.location) <= radius) {
                found.add(poi);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(point, a.location), distance(point, b.location));
            }
        });
        return found;
    }

    /** Great-circle distance in metres. */
    static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
