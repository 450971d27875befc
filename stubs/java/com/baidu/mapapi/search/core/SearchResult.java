package com.baidu.mapapi.search.core;

/**
 * Stand-in for Baidu search SDK's SearchResult: the outcome code every search answer carries.
 */
public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
