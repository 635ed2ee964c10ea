/*
 * Opens the app's local SQLite database through OrmLite and passes table creation and upgrades on
 * to subclasses, giving them only the ConnectionSource and, for upgrades, the versions.
 */
package com.mobile.videonews.li.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.mobile.videonews.li.sciencevideo.f.StoragePaths;

/**
 * 本地数据库，库名和版本见StoragePaths。子类负责建表和升级。
 */
public abstract class DBHelper extends OrmLiteSqliteOpenHelper {

    public DBHelper(Context context) {
        // A null cursor factory selects the default one; the helper calls onCreate when the
        // database is first made and onUpgrade when the stored version is lower than DB_VERSION.
        super(context, StoragePaths.LOCAL_DB_NAME, null, StoragePaths.DB_VERSION);
    }

    public abstract void onCreateTables(ConnectionSource connectionSource);

    public abstract void onUpgradeTables(ConnectionSource connectionSource, int oldVersion, int newVersion);

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // The raw SQLiteDatabase is not passed on, so subclasses work through OrmLite only.
        onCreateTables(connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        onUpgradeTables(connectionSource, oldVersion, newVersion);
    }
}
