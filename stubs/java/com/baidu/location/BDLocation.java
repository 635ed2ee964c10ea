/*
 * Holds a fix filled in only by LocationClient in this package; getAddrStr joins the non-null
 * parts with no separator.
 */
package com.baidu.location;

/**
 * Stand-in for Baidu location's fix (a location service, not rebuilt): type, coordinates and
 * address parts.
 */
public class BDLocation {
    /** A GPS fix. */
    public static final int TypeGpsLocation = 61;
    /** No basis to locate on. */
    public static final int TypeCriteriaException = 62;

    int locType;
    double latitude;
    double longitude;
    String country;
    String province;
    String city;
    String district;
    String street;
    String streetNumber;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getAddrStr() {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{country, province, city, district, street, streetNumber}) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
