package com.mobile.videonews.li.sciencevideo;

import com.mobile.videonews.li.sciencevideo.appdata.AppSettings;
import com.mobile.videonews.li.sciencevideo.appdata.LoadingConfigManager;
import com.mobile.videonews.li.sciencevideo.appdata.PrivacyAgreementManager;
import com.mobile.videonews.li.sciencevideo.db.dao.DownloadDbManager;
import com.mobile.videonews.li.sciencevideo.db.dao.PlayPositionDao;
import com.mobile.videonews.li.sciencevideo.db.dao.SearchRecordDao;
import com.mobile.videonews.li.sciencevideo.db.dao.UserRecordDbManager;

import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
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
        // Singletons that read the database once, the double-tap guard's last tap time and the
        // comment input's draft live in static fields; a new process starts without them (and
        // Robolectric's clock starts again with each test).
        reset(AppSettings.class, "instance", null);
        reset(LoadingConfigManager.class, "instance", null);
        reset(PrivacyAgreementManager.class, "instance", null);
        reset(FastClickUtil.class, "lastClickTime", 0L);
        reset(FastClickUtil.class, "lastKeyClickTime", 0L);
        reset(FastClickUtil.class, "lastClickKey", null);
        reset(CommonUtils.class, "cache", null);
    }

    private static void reset(Class<?> type, String field, Object value) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
