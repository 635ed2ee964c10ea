package com.mobile.videonews.li.sciencevideo;

import com.mobile.videonews.li.sciencevideo.db.dao.DownloadDbManager;
import com.mobile.videonews.li.sciencevideo.db.dao.PlayPositionDao;
import com.mobile.videonews.li.sciencevideo.db.dao.SearchRecordDao;
import com.mobile.videonews.li.sciencevideo.db.dao.UserRecordDbManager;

import com.mobile.videonews.li.sciencevideo.util.FastClickUtil;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Base of the app's tests: each test is a fresh start of the app. The DAOs keep the database open
 * in static singletons, as they do for the life of a process; they are let go after each test, so
 * that the next test's process opens its own, empty database; the backend stand-in starts again from
 * its seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @After
    public void endProcess() {
        SearchRecordDao.getInstance().release();
        PlayPositionDao.getInstance().release();
        DownloadDbManager.getInstance().release();
        UserRecordDbManager.getInstance().release();
        AppTestSupport.stopServer();
        // The double-tap guard keeps the last tap's time in a static field; Robolectric's clock
        // starts again with each test, as a new process would start with none.
        try {
            Field last = FastClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
