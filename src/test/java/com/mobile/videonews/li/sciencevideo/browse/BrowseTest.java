package com.mobile.videonews.li.sciencevideo.browse;

import com.mobile.videonews.li.sciencevideo.AppTest;

import org.junit.After;

/** Base of the browsing tests: the screens a test opened are closed when it ends. */
public abstract class BrowseTest extends AppTest {
    @After
    public void closeScreens() {
        Browse.closeAll();
    }
}
