package com.mobile.videonews.li.sciencevideo;

import com.mobile.videonews.li.sciencevideo.db.dao.DownloadDbManager;
import com.mobile.videonews.li.sciencevideo.db.dao.PlayPositionDao;
import com.mobile.videonews.li.sciencevideo.db.dao.SearchRecordDao;
import com.mobile.videonews.li.sciencevideo.db.dao.UserRecordDbManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: each test is a fresh start of the app. The DAOs keep the database open
 * in static singletons, as they do for the life of a process; they are let go after each test, so
 * that the next test's process opens its own, empty database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @After
    public void endProcess() {
        SearchRecordDao.getInstance().release();
        PlayPositionDao.getInstance().release();
        DownloadDbManager.getInstance().release();
        UserRecordDbManager.getInstance().release();
    }
}
