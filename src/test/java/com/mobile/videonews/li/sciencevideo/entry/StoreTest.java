/*
 * Stores one play position through PlayPositionDao and one flag in SharedPrefsHelper, then calls
 * LiVideoDBHelper.onUpgrade directly twice on the same helper. After the upgrade from 1 to 11,
 * both values must still read back. After the upgrade from 1 to 12, the row must be gone and the
 * flag must return its default of false. The helper comes from OpenHelperManager and is released
 * in finally even when an assertion fails.
 */
package com.mobile.videonews.li.sciencevideo.entry;

import static com.mobile.videonews.li.sciencevideo.entry.EntryTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.mobile.videonews.li.sciencevideo.AppTest;
import com.mobile.videonews.li.sciencevideo.db.LiVideoDBHelper;
import com.mobile.videonews.li.sciencevideo.db.SharedPrefsHelper;
import com.mobile.videonews.li.sciencevideo.db.dao.PlayPositionDao;

import org.junit.Test;

/** The local database: a small upgrade keeps the stored rows, a big one rebuilds the tables. */
public class StoreTest extends AppTest {

    @Test
    public void upgradeKeepsRowsUnlessTheGapIsBig() {
        PlayPositionDao.getInstance().savePosition("c1", 5000);
        SharedPrefsHelper.getInstance().putBoolean("APP_IS_ACTIVE", true);
        LiVideoDBHelper helper = OpenHelperManager.getHelper(app(), LiVideoDBHelper.class);
        try {
            helper.onUpgrade(helper.getWritableDatabase(), helper.getConnectionSource(), 1, 11);
            assertEquals(5000, PlayPositionDao.getInstance().findByContId("c1").position);
            assertEquals(true, SharedPrefsHelper.getInstance().getBoolean("APP_IS_ACTIVE", false));

            // This second upgrade runs on the tables left by the first. It also clears the
            // preference, not only the database row.
            helper.onUpgrade(helper.getWritableDatabase(), helper.getConnectionSource(), 1, 12);
            assertNull(PlayPositionDao.getInstance().findByContId("c1"));
            assertEquals(false, SharedPrefsHelper.getInstance().getBoolean("APP_IS_ACTIVE", false));
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }
}
