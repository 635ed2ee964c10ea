/*
 * Maps one paike_video row: the owning user id, video info held as a string, an integer status and
 * a creation time in a long column.
 */
package com.mobile.videonews.li.sciencevideo.db.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mobile.videonews.li.sdk.db.model.BaseDbEntity;

@DatabaseTable(tableName = PaikeVideo.TABLE_NAME)
public class PaikeVideo extends BaseDbEntity {
    public static final String TABLE_NAME = "paike_video";
    public static final String USER_ID = "user_id";
    public static final String VIDEO_INFO = "video_info";
    public static final String CREATE_TIME = "create_time";
    public static final String STATUS = "status";

    /**
     * The annotations reference the name constants, so changing a constant renames the column the
     * field maps to.
     */
    @DatabaseField(columnName = USER_ID, dataType = DataType.STRING)
    public String userId;

    @DatabaseField(columnName = VIDEO_INFO, dataType = DataType.STRING)
    public String videoInfo;

    @DatabaseField(columnName = STATUS, dataType = DataType.INTEGER)
    public int status;

    @DatabaseField(columnName = CREATE_TIME, dataType = DataType.LONG)
    public long createTime;
}
