/*
 * Saves and looks up the last playback position for each content id in the play_position table,
 * using one shared instance. Callers get it from getInstance and must call init with a Context
 * first, which gets the ORMLite helper and takes its DAO. A save updates the row for that id or
 * creates one, stamps it with the current time, and then trims the table to the ten newest rows.
 * Every data method is synchronized on the instance, so calls from different threads run one at a
 * time.
 */
package com.mobile.videonews.li.sciencevideo.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.mobile.videonews.li.sciencevideo.db.LiVideoDBHelper;
import com.mobile.videonews.li.sciencevideo.db.model.PlayPosition;
import com.mobile.videonews.li.sdk.db.dao.DbLifecycle;

import java.util.List;

public class PlayPositionDao implements DbLifecycle {
    /**
     * Created lazily under the class lock and never reset, so every caller shares one helper and
     * one DAO.
     */
    private static PlayPositionDao sInstance = null;
    private final String tag = PlayPositionDao.class.getSimpleName();
    private Dao<PlayPosition, String> dao;
    private Context context;
    private LiVideoDBHelper dbHelper;

    private PlayPositionDao() {
    }

    public static synchronized PlayPositionDao getInstance() {
        if (sInstance == null) {
            sInstance = new PlayPositionDao();
        }
        return sInstance;
    }

    @Override
    public void release() {
        if (null != dbHelper) {
            OpenHelperManager.releaseHelper();
            dbHelper = null;
        }
    }

    @Override
    public void connect() {
        // A helper is taken only when none is held, so repeated calls hold one reference; context
        // must already be set, as init does before calling this.
        if (null == dbHelper) {
            dbHelper = OpenHelperManager.getHelper(context, LiVideoDBHelper.class);
        }
    }

    /**
     * 删除
     */
    public synchronized void deleteByContId(final String contId) {
        try {
            // Looks up at most one row for the content id and deletes it. Exceptions are caught
            // and dropped, so the caller gets no signal that the delete failed.
            QueryBuilder<PlayPosition, String> qBuilder = dao.queryBuilder();
            qBuilder.where().eq(PlayPosition.CONT_ID, contId);
            PreparedQuery<PlayPosition> query = qBuilder.limit(1L).prepare();
            List<PlayPosition> list = dao.query(query);
            if (null != list && list.size() > 0) {
                final PlayPosition position = list.get(0);
                dao.delete(position);
            }
        } catch (Exception e) {
        }
    }

    //保留 10 条 历史记录
    public synchronized void trimHistory() {
        try {
            // Keeps the 10 rows with the latest time and drops the rest. Rows are ranked by time,
            // so refreshing an old row saves it. With 12 rows, the 2 with the oldest time
            // are deleted.
            dao.executeRawNoArgs("delete from play_position where id not in " + "\n(select id from play_position order by time desc, id desc limit 10)");
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
        connect();

        // The DAO is assigned only here, so a data method called before init throws inside its try
        // block and returns its empty result or does nothing.
        dao = dbHelper.getSharedDao();
    }

    /**
     * 新增 or 更新
     */
    public synchronized void savePosition(PlayPosition position) {
        if (null == position) {
            return;
        }
        savePosition(position.contId, position.position);
    }

    public synchronized void savePosition(final String contId, final long position) {
        try {
            if (TextUtils.isEmpty(contId))
                return;
            QueryBuilder<PlayPosition, String> qBuilder = dao.queryBuilder();
            qBuilder.where().eq(PlayPosition.CONT_ID, contId);
            PreparedQuery<PlayPosition> query = qBuilder.limit(1L).prepare();
            List<PlayPosition> list = dao.query(query);
            PlayPosition playPosition = null;
            // Reusing the fetched row keeps its database id, so createOrUpdate rewrites that row
            // instead of adding a second row for the same content id.
            if (list != null && list.size() > 0) {
                playPosition = list.get(0);
            } else {
                playPosition = new PlayPosition();
            }
            playPosition.contId = contId;
            playPosition.position = position;
            // Example: with ten rows stored, saving a new id makes eleven, and the trim that
            // follows drops the row with the oldest time.
            playPosition.time = System.currentTimeMillis();
            dao.createOrUpdate(playPosition);
            trimHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按contId查询
     */
    public synchronized PlayPosition findByContId(final String contId) {
        try {
            QueryBuilder<PlayPosition, String> qBuilder = dao.queryBuilder();
            qBuilder.where().eq(PlayPosition.CONT_ID, contId);
            PreparedQuery<PlayPosition> query = qBuilder.limit(1L).prepare();
            List<PlayPosition> list = dao.query(query);
            if (null != list && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 清空数据
     */
    public synchronized void clearAll() {
        try {
            // Removes every row with raw SQL; an error is printed and not rethrown.
            dao.executeRawNoArgs("delete from " + PlayPosition.TABLE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void deletePosition(PlayPosition data) {
        // data must be non-null; only its contId is used to find the row.
        deleteByContId(data.contId);
    }

    /**
     * 按contId  查找播放位置
     */
    public synchronized long getPosition(final String contId) {
        try {
            QueryBuilder<PlayPosition, String> qBuilder = dao.queryBuilder();
            qBuilder.where().eq(PlayPosition.CONT_ID, contId);
            PreparedQuery<PlayPosition> query = qBuilder.limit(1L).prepare();
            List<PlayPosition> list = dao.query(query);
            // 0 comes back both for an unknown id and on any error, so callers cannot tell a
            // missing record from a saved position of zero.
            if (null != list && list.size() > 0) {
                return list.get(0).position;
            }
        } catch (Exception e) {
        }
        return 0;
    }
}
