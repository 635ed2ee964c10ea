package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for Baidu map geocoding's address-to-point result (a map service, not rebuilt); the app
 * never asks for one.
 */
public class GeoCodeResult extends SearchResult {
}
