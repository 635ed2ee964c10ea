package com.baidu.mapapi.search.core;

/**
 * Stand-in for Baidu map search's result base (a map service, not rebuilt).
 */
public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
