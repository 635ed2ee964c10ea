/*
 * Base for OrmLite entities: id is an integer key that the database generates, stored in column
 * id.
 */
package com.mobile.videonews.li.sdk.db.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 数据库实体基类，带自增主键
 */
public class BaseDbEntity implements Serializable {

    @DatabaseField(generatedId = true, columnName = "id")
    public int id;
}
