/*
 * Builds and upgrades the app's database of search records, play positions, download records and
 * user video records on top of the SDK's DBHelper. Table creation and upgrade are hooks the base
 * helper calls, and the getters hand out one DAO per table. Each DAO is fetched on first request
 * and cached in a field, so later calls reuse it. SQL failures are caught here, so callers see
 * either missing tables or a null DAO instead of an exception.
 */
package com.mobile.videonews.li.sciencevideo.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mobile.videonews.li.sciencevideo.db.model.DownloadVideo;
import com.mobile.videonews.li.sciencevideo.db.model.PaikeVideo;
import com.mobile.videonews.li.sciencevideo.db.model.PlayPosition;
import com.mobile.videonews.li.sciencevideo.db.model.SearchRecord;
import com.mobile.videonews.li.sdk.db.DBHelper;

import java.sql.SQLException;

public class LiVideoDBHelper extends DBHelper {

	/**
	 * Each DAO field stays null until its getter first succeeds and is kept for the life of this
	 * helper.
	 */
	private Dao<SearchRecord, Integer> cacheDao = null;
	private Dao<PlayPosition, String> sharedDao = null;
	private Dao<DownloadVideo, Integer> downloadDao = null;
	private Dao<PaikeVideo, Integer> userRecordDao = null;

	public LiVideoDBHelper(Context context) {
		super(context);
	}

	/**
	 * The four tables are created in order inside one try, so if one createTable throws, the
	 * tables after it are not created.
	 */
	@Override
	public void onCreateTables(ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, SearchRecord.class);
			TableUtils.createTable(connectionSource, PlayPosition.class);
			TableUtils.createTable(connectionSource, DownloadVideo.class);
			TableUtils.createTable(connectionSource,PaikeVideo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when getDao throws, and the next call tries again because the field is still
	 * null.
	 */
	public Dao<PaikeVideo, Integer> getUserRecordDao() {
		try {
			if (userRecordDao == null) {
				userRecordDao = getDao(PaikeVideo.class);
			}
			return userRecordDao;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public Dao<PlayPosition, String> getSharedDao() {
		try {
			if (sharedDao == null) {
				sharedDao = getDao(PlayPosition.class);
			}
			return sharedDao;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same lazy fetch as the other getters, but a failure here is swallowed without a stack trace
	 * and yields null.
	 */
	public Dao<SearchRecord, Integer> getCacheDao() {
		try {
			if (cacheDao == null) {
				cacheDao = getDao(SearchRecord.class);
			}
			return cacheDao;
		} catch (SQLException e) {
		}
		return null;
	}

	@Override
	public void onUpgradeTables(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Only a large jump (gap above 10) drops and recreates the tables; a small upgrade leaves
		// existing tables and data as they are.
		if (!DbUpgradeChecker.isSmallUpgrade(connectionSource, oldVersion, newVersion)) {
			try {
				// The true flag tells ORMLite to ignore errors such as a table that does not exist
				// yet.
				TableUtils.dropTable(connectionSource, SearchRecord.class, true);
				TableUtils.dropTable(connectionSource, PlayPosition.class, true);
				TableUtils.dropTable(connectionSource, DownloadVideo.class, true);
				TableUtils.dropTable(connectionSource, PaikeVideo.class, true);

			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Recreation runs even when a drop threw, and createTable then fails for any table
			// still present.
			onCreateTables(connectionSource);
		}
	}

	/**
	 * Cached like the other DAOs and used by DownloadDbManager.init.
	 */
	public Dao<DownloadVideo, Integer> getDownloadDao() {
		try {
			if (downloadDao == null) {
				downloadDao = getDao(DownloadVideo.class);
			}
			return downloadDao;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
}
