package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for Baidu map search's PoiDetailSearchResult (a map service, not rebuilt); no search here produces one.
 */
public class PoiDetailSearchResult extends SearchResult {
}
