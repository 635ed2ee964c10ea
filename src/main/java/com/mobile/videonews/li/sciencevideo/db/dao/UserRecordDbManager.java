/*
 * Stores a user's own video records (PaikeVideo rows) keyed by user_id and id, through one
 * singleton that follows the same lifecycle as the download manager. init must be called first to
 * keep the context, obtain the shared LiVideoDBHelper and fetch the DAO; connect and release
 * manage that helper reference. The methods are synchronized, and every query swallows failures
 * silently, so callers see null lists or no change rather than exceptions.
 */
package com.mobile.videonews.li.sciencevideo.db.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.mobile.videonews.li.sciencevideo.db.LiVideoDBHelper;
import com.mobile.videonews.li.sciencevideo.db.model.PaikeVideo;
import com.mobile.videonews.li.sdk.db.dao.DbLifecycle;

import java.util.List;

/**
 * 用户记录的本地存储
 */
public class UserRecordDbManager implements DbLifecycle {

    private static UserRecordDbManager instance;
    private Context context;
    private LiVideoDBHelper dbHelper;

    private Dao<PaikeVideo, Integer> userRecordDao;
    private final String simpleName = UserRecordDbManager.class.getSimpleName();

    private UserRecordDbManager() {
    }

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public synchronized static UserRecordDbManager getInstance() {
        if (instance == null) {
            instance = new UserRecordDbManager();
        }
        return instance;
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // Gives the helper back once; later calls do nothing until connect runs again.
        if (dbHelper != null) {
            OpenHelperManager.releaseHelper();
            dbHelper = null;
        }
    }

    @Override
    public void connect() {
        if (dbHelper == null) {
            dbHelper = OpenHelperManager.getHelper(context, LiVideoDBHelper.class);
        }
    }

    /**
     * Context must be stored before connect uses it, and the DAO can only be read after the helper
     * exists.
     */
    @Override
    public void init(Context context) {
        this.context = context;
        connect();
        userRecordDao = dbHelper.getUserRecordDao();
    }

    /**
     * Deletes at most one record, and only when both id and user match.
     */
    public synchronized void removeByUserAndId(String userId, int id) {
        try {
            QueryBuilder<PaikeVideo, Integer> queryBuilder = userRecordDao.queryBuilder();
            queryBuilder.where().eq("id", id).and().eq("user_id", userId);
            PreparedQuery<PaikeVideo> build = queryBuilder.limit(1l).prepare();
            List<PaikeVideo> paikeVideos = userRecordDao.query(build);
            if (paikeVideos != null && paikeVideos.size() > 0) {
                PaikeVideo paikeVideo = paikeVideos.get(0);
                userRecordDao.delete(paikeVideo);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Upserts by user_id plus id; wrap.id is used only for the lookup and is not copied onto a
     * newly built record. createTime is reset to the current time on every save, including
     * updates, and a null argument is ignored.
     */
    public synchronized void save(PaikeVideo wrap) {
        if (wrap == null) return;
        try {
            QueryBuilder<PaikeVideo, Integer> queryBuilder = userRecordDao.queryBuilder();
            queryBuilder.where().eq("user_id", wrap.userId).and().eq("id", wrap.id);
            PreparedQuery<PaikeVideo> build = queryBuilder.limit(1l).prepare();
            List<PaikeVideo> paikeVideos = userRecordDao.query(build);
            PaikeVideo paikeVideo;
            if (paikeVideos != null && paikeVideos.size() > 0) {
                paikeVideo = paikeVideos.get(0);
            } else {
                paikeVideo = new PaikeVideo();
            }
            paikeVideo.userId = wrap.userId;
            paikeVideo.videoInfo = wrap.videoInfo;
            paikeVideo.status = wrap.status;
            paikeVideo.createTime= System.currentTimeMillis();
            userRecordDao.createOrUpdate(paikeVideo);
        } catch (Exception e) {
        }
    }

    /**
     * All records of the user in database order; null on failure.
     */
    public synchronized List<PaikeVideo> listByUser(String userId) {
        List<PaikeVideo> paikeVideos = null;
        try {
            QueryBuilder<PaikeVideo, Integer> queryBuilder = userRecordDao.queryBuilder();
            queryBuilder.where().eq("user_id", userId);
            PreparedQuery<PaikeVideo> build = queryBuilder.prepare();
            paikeVideos = userRecordDao.query(build);
        } catch (Exception e) {
        }
        return paikeVideos;
    }
    /**
     * Records of the user with one status; null on failure.
     */
    public synchronized List<PaikeVideo> listByUserAndStatus(String userId,int status) {
        List<PaikeVideo> paikeVideos = null;
        try {
            QueryBuilder<PaikeVideo, Integer> queryBuilder = userRecordDao.queryBuilder();
            queryBuilder.where().eq("user_id", userId).and().eq("status", status);
            PreparedQuery<PaikeVideo> build = queryBuilder.prepare();
            paikeVideos = userRecordDao.query(build);
        } catch (Exception e) {
        }
        return paikeVideos;
    }
    /**
     * 把指定用户某一状态的记录改为新的状态
     */
    public synchronized void updateStatusByUser(String userId, int fromStatus, int toStatus) {
        List<PaikeVideo> paikeVideos;
        try {
            QueryBuilder<PaikeVideo, Integer> queryBuilder = userRecordDao.queryBuilder();
            queryBuilder.where().eq("user_id", userId).and().eq("status", fromStatus);
            PreparedQuery<PaikeVideo> build = queryBuilder.prepare();
            paikeVideos = userRecordDao.query(build);
            if (paikeVideos != null && paikeVideos.size() > 0) {
                for (PaikeVideo paikeVideo : paikeVideos) {
                    paikeVideo.status = toStatus;
                    userRecordDao.createOrUpdate(paikeVideo);
                }
            }
        } catch (Exception e) {

        }
    }
}
