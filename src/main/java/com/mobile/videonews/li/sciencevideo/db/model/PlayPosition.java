/*
 * Maps one play_position row: the content id, the saved playback position and the time of the last
 * save.
 */
package com.mobile.videonews.li.sciencevideo.db.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mobile.videonews.li.sdk.db.model.BaseDbEntity;

@DatabaseTable(tableName = PlayPosition.TABLE_NAME)
public class PlayPosition extends BaseDbEntity {

	private static final long serialVersionUID = 7827554045593774881L;
	
	public static final String TABLE_NAME = "play_position";
	public static final String CONT_ID = "cont_id";
	public static final String POSITION = "position";
	public static final String TIME = "time";
	
	@DatabaseField(columnName = CONT_ID, dataType = DataType.STRING)
	public String contId;
	
	@DatabaseField(columnName = POSITION, dataType = DataType.LONG)
	public long position;
	
	/**
	 * PlayPositionDao sets this to the current time on every save, and its trim keeps the ten rows
	 * with the highest values.
	 */
	@DatabaseField(columnName = TIME, dataType = DataType.LONG)
	public long time;
}
