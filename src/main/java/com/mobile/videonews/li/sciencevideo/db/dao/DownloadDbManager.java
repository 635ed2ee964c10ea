/*
 * Keeps the app's download records in the DownloadVideo table, one singleton over the DAO that
 * LiVideoDBHelper provides. init must run first: it stores the context, obtains the shared helper
 * through OpenHelperManager and takes the DAO from it. Records are matched by cont_id together
 * with download_type, where "0" is used for local downloads. A status_type of 3 is what the
 * completed-record queries filter on, and 0, 1 and 2 are what the unfinished counts and lists
 * select. Public query methods are synchronized on the instance, and most swallow failures and
 * return 0, false or null.
 */
package com.mobile.videonews.li.sciencevideo.db.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.mobile.videonews.li.sciencevideo.db.LiVideoDBHelper;
import com.mobile.videonews.li.sciencevideo.db.model.DownloadVideo;
import com.mobile.videonews.li.sdk.db.dao.DbLifecycle;

import java.sql.SQLException;
import java.util.List;

/**
 * 下载相关的数据库操作
 */
public class DownloadDbManager implements DbLifecycle {

	private final String simpleName = DownloadDbManager.class.getSimpleName();

	private static DownloadDbManager instance;
	private Context context;
	private LiVideoDBHelper dbHelper;
	private Dao<DownloadVideo, Integer> downloadDao;

	private DownloadDbManager() { }

	/**
	 * Synchronized so concurrent first calls share one instance.
	 */
	public synchronized static DownloadDbManager getInstance() {
		if (instance == null) {
			instance = new DownloadDbManager();
		}
		return instance;
	}

	/**
	 * 释放资源
	 */
	@Override
	public void release() {
		// Gives back the helper reference taken in connect; the null check makes a second release
		// do nothing until connect runs again.
		if (dbHelper != null) {
			OpenHelperManager.releaseHelper();
			dbHelper = null;
		}
	}

	/**
	 * Takes a helper only when none is held, so repeated connects hold a single reference; it does
	 * not refresh downloadDao.
	 */
	@Override
	public void connect() {
		if (dbHelper == null) {
			dbHelper = OpenHelperManager.getHelper(context, LiVideoDBHelper.class);
		}
	}

	/**
	 * Counts rows with status 0, 1 or 2 of the given type, narrowing the long count to int; any
	 * error, including calling before init, gives 0.
	 */
	public synchronized int countByDownloadType(String type) {
		int c = 0;
		try {
			QueryBuilder<DownloadVideo, Integer> queryBuilder = downloadDao.queryBuilder();
			c = (int) queryBuilder.where().in("status_type", 0, 2, 1).and().eq("download_type", type).countOf();
		} catch (Exception e) {
		}
		return c;
	}

	/**
	 * True when at least one row has status 0 of any download type; a query failure gives false.
	 */
	public synchronized boolean hasPending() {
		List<DownloadVideo> downloadVideos = null;
		try {
			QueryBuilder<DownloadVideo, Integer> queryBuilder = downloadDao.queryBuilder();
			queryBuilder.where().eq("status_type", 0);
			PreparedQuery<DownloadVideo> build = queryBuilder.prepare();
			downloadVideos = downloadDao.query(build);
		} catch (Exception e) {
		}
		return downloadVideos != null && !downloadVideos.isEmpty();
	}

	/**
	 * Every row regardless of status or type, newest first by the time set on first save; null on
	 * failure.
	 */
	public synchronized List<DownloadVideo> getAllOrderByTime() {
		List<DownloadVideo> downloadVideos = null;
		try {
			QueryBuilder<DownloadVideo, Integer> queryBuilder = downloadDao.queryBuilder();
			queryBuilder.orderBy("time", false);
			PreparedQuery<DownloadVideo> build = queryBuilder.prepare();
			downloadVideos = downloadDao.query(build);
		} catch (Exception e) {
		}
		return downloadVideos;
	}

	/**
	 * Matches a local record of any status, unlike findLocalByContId which needs status 3.
	 */
	public synchronized DownloadVideo getDownloadByContId(String contId) {
		return findByContIdAndType(contId, "0");
	}

	/**
	 * Finished type "1" rows whose download_delete is still "0"; rows flagged by markDeleted are
	 * left out.
	 */
	public synchronized List<DownloadVideo> getDeletableList() {
		try {
			QueryBuilder<DownloadVideo, Integer> queryBuilder = downloadDao.queryBuilder();
			queryBuilder.where().eq("status_type", 3).and().eq("download_type", "1").and().eq("download_delete", "0");
			PreparedQuery<DownloadVideo> build = queryBuilder.prepare();
			List<DownloadVideo> downloadVideos = downloadDao.query(build);
			return downloadVideos;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取已下载完成的视频列表（按下载完成时间倒序）
	 */
	public synchronized List<DownloadVideo> getDownloadedList() {
		// Only finished local rows appear; rows with equal time_downloaded keep the database's
		// order.
		List<DownloadVideo> waitDownloadList = null;
		try {
			QueryBuilder<DownloadVideo, Integer> queryBuilder = downloadDao.queryBuilder();
			queryBuilder.where().eq("status_type", 3).and().eq("download_type", "0");
			queryBuilder.orderBy("time_downloaded", false);
			PreparedQuery<DownloadVideo> prepare = queryBuilder.prepare();
			waitDownloadList = downloadDao.query(prepare);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return waitDownloadList;
	}

	/**
	 * 删除所有下载记录，并重置自增序号
	 */
	public synchronized void clearAll() {
		try {
			// Rows go first, then the sqlite_sequence counter for the table is set to 0 so the
			// next inserted row gets id 1 again.
			downloadDao.executeRaw("delete from down_load_video");
			downloadDao.executeRaw("update sqlite_sequence SET seq = 0 where name ='down_load_video'");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order matters: connect needs the stored context, and the DAO can only be read once the
	 * helper exists.
	 */
	@Override
	public void init(Context context) {
		this.context = context;
		connect();
		downloadDao = dbHelper.getDownloadDao();
	}

	/**
	 * 删除非法视频记录
	 */
	public synchronized void clearInvalid() {
		try {
			// Removes type "1" rows that never reached status 3, keeping finished ones.
			downloadDao.executeRaw("delete from down_load_video where download_type='1' and status_type != 3;");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 本地未完成下载的数量
	 */
	public synchronized int countLocal() {
		int c = 0;
		c = countByDownloadType("0");
		return c;
	}

	/**
	 * 保存或更新下载记录
	 */
	public synchronized void saveDownload(DownloadVideo video) {
		try {
			QueryBuilder<DownloadVideo, Integer> queryBuilder = downloadDao.queryBuilder();
			queryBuilder.where().eq("cont_id", video.contId).and().eq("download_type", video.downloadType);
			// limit(1) means only the first match is updated if duplicates of the pair already
			// exist.
			PreparedQuery<DownloadVideo> prepare = queryBuilder.limit(1l).prepare();
			List<DownloadVideo> waitDownloadList = downloadDao.query(prepare);
			DownloadVideo downloadVideo;
			if (waitDownloadList != null && waitDownloadList.size() > 0) {
				downloadVideo = waitDownloadList.get(0);
			} else {
				downloadVideo = new DownloadVideo();
				downloadVideo.time = System.currentTimeMillis();
			}
			downloadVideo.contId = video.contId;
			downloadVideo.fileHtml = video.fileHtml;
			downloadVideo.nativeName = video.nativeName;
			downloadVideo.nativePath = video.nativePath;
			downloadVideo.statusType = video.statusType;
			downloadVideo.totalSize = video.totalSize;
			downloadVideo.contName = video.contName;
			downloadVideo.nodeName = video.nodeName;
			downloadVideo.userPic = video.userPic;
			downloadVideo.duration = video.duration;
			downloadVideo.pic = video.pic;
			downloadVideo.likeNum = video.likeNum;
			downloadVideo.liveStatus = video.liveStatus;
			downloadVideo.cornerLabelDesc = video.cornerLabelDesc;
			downloadVideo.forwordType = video.forwordType;
			downloadVideo.aspectRatio = video.aspectRatio;
			downloadVideo.videoId = video.videoId;
			downloadVideo.contCollect = video.contCollect;
			downloadVideo.downloadType = video.downloadType;
			downloadVideo.downloadDelete = video.downloadDelete;
			downloadVideo.downloadSummary = video.downloadSummary;
			downloadVideo.downloadShareUrl = video.downloadShareUrl;
			downloadVideo.sharePic = video.sharePic;
			downloadVideo.shareVr = video.shareVr;
			// Updates the matched row in place, or inserts the new one.
			downloadDao.createOrUpdate(downloadVideo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按视频id批量查询下载记录
	 */
	public synchronized List<DownloadVideo> getByContIds(String... contId) {
		List<DownloadVideo> downloadVideos = null;
		try {
			if (contId == null || contId.length == 0) {
				return null;
			}
			QueryBuilder<DownloadVideo, Integer> queryBuilder = downloadDao.queryBuilder();
			queryBuilder.where().in("cont_id", contId);
			PreparedQuery<DownloadVideo> build = queryBuilder.prepare();
			downloadVideos = downloadDao.query(build);
		} catch (Exception e) {
		}
		return downloadVideos;
	}

	/**
	 * Prefers a finished local record and falls back to a finished type "1" record; null when
	 * neither exists.
	 */
	public synchronized DownloadVideo getInstanceByContId(String contId) {
		DownloadVideo instanceHuffman = getInstance().findLocalByContId(contId);
		if (instanceHuffman == null) {
			instanceHuffman = getInstance().findCompletedByContId(contId, "1");
		}
		return instanceHuffman;
	}

	/**
	 * 根据视频id和下载类型，删除下载记录
	 */
	public synchronized void deleteByContId(String contId, String downloadType) {
		try {
			QueryBuilder<DownloadVideo, Integer> queryBuilder = downloadDao.queryBuilder();
			queryBuilder.where().eq("cont_id", contId).and().eq("download_type", downloadType);
			PreparedQuery<DownloadVideo> build = queryBuilder.limit(1l).prepare();
			List<DownloadVideo> waitDownloadList = downloadDao.query(build);
			if (waitDownloadList != null && waitDownloadList.size() > 0) {
				DownloadVideo downloadVideo = waitDownloadList.get(0);
				downloadDao.delete(downloadVideo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only a finished (status 3) local record counts.
	 */
	public synchronized DownloadVideo findLocalByContId(String contId) {
		return findCompletedByContId(contId, "0");
	}

	/**
	 * Always deletes the local ("0") record.
	 */
	private synchronized void removeByContId(String contId) {
		deleteByContId(contId, "0");
	}

	/**
	 * 按状态和下载类型取最新的一条记录
	 */
	public synchronized DownloadVideo findFirstByStatusAndType(int status, String type) {
		DownloadVideo downloadVideo = null;
		try {
			QueryBuilder<DownloadVideo, Integer> queryBuilder = downloadDao.queryBuilder();
			queryBuilder.where().eq("status_type", status).and().eq("download_type", type);
			queryBuilder.orderBy("time", false);
			PreparedQuery<DownloadVideo> build = queryBuilder.limit(1l).prepare();
			List<DownloadVideo> downloadVideos = downloadDao.query(build);
			if (downloadVideos != null && downloadVideos.size() > 0) {
				downloadVideo = downloadVideos.get(0);
			}
		} catch (Exception e) {
		}
		return downloadVideo;
	}

	/**
	 * 检测是否有下载类型为 1 且已标记删除的记录
	 */
	public synchronized boolean hasUndeletedDownloads() {
		boolean check = false;
		long countOf = 0;
		try {
			QueryBuilder<DownloadVideo, Integer> queryBuilder = downloadDao.queryBuilder();
			countOf = queryBuilder.where().eq("download_type", "1").and().eq("download_delete", "1").countOf();
			if (countOf > 0) {
				check = true;
			}
		} catch (Exception e) {
		}
		return check;
	}

	/**
	 * 查询数量
	 * @param downloadType 下载类型
	 * @param status 状态列表；为 null 时统计未标记删除的记录
	 */
	public synchronized int countByStatuses(String downloadType, List<Integer> status) {
		int count = 0;
		try {
			StatementBuilder<DownloadVideo, Integer> builder = downloadDao.queryBuilder();
			if (status == null) {
				count = (int) builder.where().eq("download_type", downloadType).and().eq("download_delete", "0")
						.countOf();
			} else {
				count = (int) builder.where().in("status_type", status).and().eq("download_type", downloadType)
						.countOf();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 通过视频id和下载类型，返回已下载完成的视频
	 */
	public synchronized DownloadVideo findCompletedByContId(String contId, String downloadType) {
		DownloadVideo downloadVideo = null;
		try {
			QueryBuilder<DownloadVideo, Integer> queryBuilder = downloadDao.queryBuilder();
			queryBuilder.where().eq("status_type", 3).and().eq("cont_id", contId).and().eq(
					"download_type", downloadType);
			queryBuilder.orderBy("time_downloaded", false);
			PreparedQuery<DownloadVideo> build = queryBuilder.prepare();
			List<DownloadVideo> downloadVideos = downloadDao.query(build);
			if (downloadVideos == null || downloadVideos.size() == 0) {
				return null;
			}
			downloadVideo = downloadVideos.get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downloadVideo;
	}

	/**
	 * 根据视频id和下载类型查询下载记录
	 */
	public synchronized DownloadVideo findByContIdAndType(String contId, String downloadType) {
		DownloadVideo downloadVideo = null;
		try {
			QueryBuilder<DownloadVideo, Integer> queryBuilder = downloadDao.queryBuilder();
			queryBuilder.where().eq("cont_id", contId).and().eq("download_type", downloadType);
			PreparedQuery<DownloadVideo> build = queryBuilder.limit(1l).prepare();
			List<DownloadVideo> downloadVideos = downloadDao.query(build);
			if (downloadVideos != null && downloadVideos.size() > 0) {
				downloadVideo = downloadVideos.get(0);
			}
		} catch (Exception e) {
		}
		return downloadVideo;
	}

	/**
	 * Only the video's cont_id is used, so the local ("0") record is removed whatever the video's
	 * own downloadType.
	 */
	public synchronized void removeDownload(DownloadVideo downloadVideo) {
		removeByContId(downloadVideo.contId);
	}

	public synchronized void clearDownloads(boolean delCompleted) {
		clearByType(delCompleted, "0");
	}

	/**
	 * For local type "0" the flag picks finished rows (status 3) or unfinished ones; any other
	 * type loses every row of that type.
	 */
	public synchronized void clearByType(boolean localDelAll, String downloadType) {
		try {
			String sql;
			if ("0".equals(downloadType)) {
				// 本地：localDelAll 为 true 时删除已下载完的，否则删除未完成的
				if (localDelAll) {
					sql = "delete from down_load_video where status_type='3' and download_type=?;";
				} else {
					sql = "delete from down_load_video where status_type!='3' and download_type=?;";
				}
			} else {
				sql = "delete from down_load_video where download_type=?;";
			}
			// Only SQLException is caught here, so calling before init lets the
			// NullPointerException reach the caller.
			downloadDao.executeRaw(sql, String.valueOf(downloadType));
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unfinished rows (status 0, 1, 2) of one type, newest first; null on failure.
	 */
	public synchronized List<DownloadVideo> listByType(String downloadType) {
		List<DownloadVideo> waitDownloadList = null;
		try {
			QueryBuilder<DownloadVideo, Integer> queryBuilder = downloadDao.queryBuilder();
			queryBuilder.where().in("status_type", 0, 2, 1)
					.and().eq("download_type", downloadType);
			queryBuilder.orderBy("time", false);

			PreparedQuery<DownloadVideo> prepare = queryBuilder.prepare();
			waitDownloadList = downloadDao.query(prepare);
		} catch (Exception e) {
		}
		return waitDownloadList;
	}

	public synchronized void markDeleted(String downloadType) {
		try {
			try {
				// Flags every row of the type; they then drop out of getDeletableList and
				// countByStatuses(type, null) and make hasUndeletedDownloads true for type "1".
				String sql = "update down_load_video SET download_delete='1' where download_type=?;";
				downloadDao.executeRaw(sql, String.valueOf(downloadType));
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
