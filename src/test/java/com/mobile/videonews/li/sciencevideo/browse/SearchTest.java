/*
 * Drives the search screen. Typing shows suggestions, the editor's search action shows results
 * with video and user tabs, and the searched word is kept as history that can be cleared. History
 * is checked both on screen and in DbRecordCache under SEARCH_PAGE. A blank query must neither
 * search nor save anything.
 */
package com.mobile.videonews.li.sciencevideo.browse;

import static com.mobile.videonews.li.sciencevideo.AppTestSupport.settle;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.choose;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.click;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.open;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.shows;
import static com.mobile.videonews.li.sciencevideo.browse.Browse.waitShows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.appdata.DbRecordCache;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.serach.SearchHistoryProtocol;
import com.mobile.videonews.li.sciencevideo.util.AppRouter;

import org.junit.Test;

/** Search: the default page, suggestions while typing, results for videos and users, the history. */
public class SearchTest extends BrowseTest {

    @Test
    public void searchSuggestsFindsVideosAndUsersAndKeepsTheHistory() {
        Activity search = open(AppRouter::openSearch);
        waitShows(search, "推荐稿件");
        EditText edit = search.findViewById(R.id.ed_search_word);
        // Typing without submitting must bring up a matching suggestion.
        edit.setText("北斗");
        waitShows(search, "北斗七星在哪里");

        edit.setText("物理");
        // IME_ACTION_SEARCH submits the query as the keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitShows(search, "视频", "用户", "水的三态变化");
        click(search, "用户");
        waitShows(search, "物理老师王");

        // Emptying the box returns to the default page, where the searched word now appears under
        // the history heading.
        search.findViewById(R.id.tv_clear).performClick();
        waitShows(search, search.getString(R.string.search_history), "物理");
        search.findViewById(R.id.ll_clear).performClick();
        choose("确定");
        // Gives the clearing a moment to take effect before the checks.
        settle(200);
        assertFalse(shows(search, "物理"));
        SearchHistoryProtocol history = (SearchHistoryProtocol) DbRecordCache.loadRecord("SEARCH_PAGE", SearchHistoryProtocol.class);
        // After clearing, the record still exists with no keys. This differs from the blank case
        // below, where no record is ever written.
        assertTrue(history.getKeys().isEmpty());
    }

    @Test
    public void aBlankQueryStartsNoSearch() {
        Activity search = open(AppRouter::openSearch);
        waitShows(search, "推荐稿件");
        EditText edit = search.findViewById(R.id.ed_search_word);
        // A query of only spaces must count as empty.
        edit.setText("   ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(300);
        assertFalse(shows(search, "用户"));
        assertTrue(shows(search, "推荐稿件"));
        // No history record may exist at all.
        assertTrue(DbRecordCache.loadRecord("SEARCH_PAGE", SearchHistoryProtocol.class) == null);
    }
}
