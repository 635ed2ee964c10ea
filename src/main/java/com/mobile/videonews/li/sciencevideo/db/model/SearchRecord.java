/*
 * Maps one record row with its key, content and save time, and orders records by key.
 */
package com.mobile.videonews.li.sciencevideo.db.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mobile.videonews.li.sdk.db.model.BaseDbEntity;

@DatabaseTable(tableName = SearchRecord.TABLE_NAME)
public class SearchRecord extends BaseDbEntity implements Comparable<SearchRecord>{

	private static final long serialVersionUID = 7827554045593774881L;
	
	public static final String TABLE_NAME = "record";
	public static final String KEY = "key";
	public static final String CONTENT = "content";
	public static final String TIME = "time";
	
	@DatabaseField(columnName = KEY, dataType = DataType.STRING)
	public String key;
	
	@DatabaseField(columnName = CONTENT, dataType = DataType.STRING)
	public String content;
	
	@DatabaseField(columnName = TIME, dataType = DataType.LONG)
	public long time;

	@Override
	public int compareTo(SearchRecord another) {
		// Compares keys ignoring case, so "Apple" and "apple" rank as equal in a sort; both keys
		// must be non-null.
		return key.compareToIgnoreCase(another.key);
	}
}
