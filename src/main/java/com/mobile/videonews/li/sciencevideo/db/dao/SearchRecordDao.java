/*
 * Keeps search keys and their content in the record table through one shared instance, with
 * exact-match and pattern-match lookups and deletes. init must run first to take the helper and
 * the DAO. A save reuses any row with the same key and stamps the current time, so through this
 * class each key maps to one row. Data methods are synchronized and catch their failures; reads
 * return null on error.
 */
package com.mobile.videonews.li.sciencevideo.db.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.mobile.videonews.li.sciencevideo.db.LiVideoDBHelper;
import com.mobile.videonews.li.sciencevideo.db.model.SearchRecord;
import com.mobile.videonews.li.sdk.db.dao.DbLifecycle;

import java.util.List;

public class SearchRecordDao implements DbLifecycle {
    private static SearchRecordDao sInstance = null;
    private final String tag = SearchRecordDao.class.getSimpleName();
    private Dao<SearchRecord, Integer> dao;
    private Context context;
    private LiVideoDBHelper dbHelper;

    private SearchRecordDao() {
    }

    public static synchronized SearchRecordDao getInstance() {
        if (sInstance == null) {
            sInstance = new SearchRecordDao();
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
        if (null == dbHelper) {
            // A helper reference is taken only when none is held; context must already be set, as
            // init does.
            dbHelper = OpenHelperManager.getHelper(context, LiVideoDBHelper.class);
        }
    }

    /**
     * 查询全部
     */
    public synchronized List<SearchRecord> findAll() {
        try {
            QueryBuilder<SearchRecord, Integer> qBuilder = dao.queryBuilder();
            PreparedQuery<SearchRecord> query = qBuilder.prepare();
            // Returns every row in the order the database gives, or null if the query throws.
            return dao.query(query);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void init(Context context) {
        this.context = context;
        connect();

        // Set only here; before init every query throws, and the exception is caught inside the
        // calling method.
        dao = dbHelper.getCacheDao();
    }

    public synchronized void saveRecord(SearchRecord record) {
        if (null == record) {
            return;
        }
        // Only key and content are taken from the record; its time and id are replaced.
        saveOrUpdate(record.key, record.content);
    }

    public synchronized void saveOrUpdate(final String key, final String content) {
        try {
            QueryBuilder<SearchRecord, Integer> qBuilder = this.dao.queryBuilder();
            qBuilder.where().eq(SearchRecord.KEY, key);
            PreparedQuery<SearchRecord> query = qBuilder.limit(1L).prepare();
            List<SearchRecord> list = this.dao.query(query);
            // Reusing the fetched row keeps its id, so createOrUpdate rewrites it rather than
            // inserting a duplicate key. No trim follows, so the table gains a row for each new
            // key.
            SearchRecord playPosition = null;
            if (list != null && list.size() > 0) {
                playPosition = list.get(0);
            } else {
                playPosition = new SearchRecord();
            }
            playPosition.key = key;
            playPosition.content = content;
            playPosition.time = System.currentTimeMillis();
            this.dao.createOrUpdate(playPosition);
        } catch (Exception e) {
        }
    }

    public synchronized void deleteRecord(final SearchRecord data) {
        // data must be non-null; only its key is used.
        deleteByKey(data.key);
    }

    /**
     * 按key模糊匹配，删除第一条
     */
    public synchronized void deleteLike(final String data) {
        try {
            QueryBuilder<SearchRecord, Integer> qBuilder = dao.queryBuilder();
            // The argument is the LIKE pattern itself, so callers supply the wildcards: "ab%"
            // matches both "abc" and "abd". When several rows match, only the first one returned
            // is deleted, and no ordering is set.
            qBuilder.where().like(SearchRecord.KEY, data);
            PreparedQuery<SearchRecord> query = qBuilder.prepare();
            List<SearchRecord> list = dao.query(query);
            if (null != list && list.size() > 0) {
                SearchRecord record = list.get(0);
                dao.delete(record);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 按key删除
     */
    public synchronized void deleteByKey(final String key) {
        try {
            QueryBuilder<SearchRecord, Integer> qBuilder = dao.queryBuilder();
            qBuilder.where().eq(SearchRecord.KEY, key);
            PreparedQuery<SearchRecord> query = qBuilder.limit(1L).prepare();
            // Only the first row for the key is removed, which covers every row because
            // saveOrUpdate keeps one row per key.
            List<SearchRecord> list = dao.query(query);
            if (null != list && list.size() > 0) {
                SearchRecord data = list.get(0);
                dao.delete(data);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 模糊查询
     */
    public synchronized List<SearchRecord> findLike(final String data) {
        try {
            QueryBuilder<SearchRecord, Integer> qBuilder = dao.queryBuilder();
            // Uses the same pattern rule as deleteLike: without a wildcard it matches the whole
            // key, and SQLite's LIKE ignores ASCII case.
            qBuilder.where().like(SearchRecord.KEY, data);
            PreparedQuery<SearchRecord> query = qBuilder.prepare();
            return dao.query(query);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 按key精确查询数据
     */
    public synchronized SearchRecord findByKey(final String data) {
        try {
            QueryBuilder<SearchRecord, Integer> qBuilder = dao.queryBuilder();
            // Exact match on key; returns the first row found, or null when none matches or the
            // query throws.
            qBuilder.where().eq(SearchRecord.KEY, data);
            PreparedQuery<SearchRecord> query = qBuilder.limit(1L).prepare();
            List<SearchRecord> list = dao.query(query);
            if (null != list && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {
        }
        return null;
    }
}
