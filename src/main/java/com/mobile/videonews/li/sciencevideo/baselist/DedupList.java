/*
 * List base that remembers the content ids already delivered, so repeated entries across pages can
 * be dropped. It forgets them on every refresh and also offers a 500 ms rapid-tap check.
 */
package com.mobile.videonews.li.sciencevideo.baselist;

import android.content.Context;

import com.mobile.videonews.li.sdk.mvp.BaseView;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.HashSet;
import java.util.Set;

public class DedupList extends BaseListView {

    /**
     * Ids seen since the last refresh, filled by isDuplicate.
     */
    protected Set loadedContIds = new HashSet();

    public DedupList(Context context, BaseView baseView) {
        super(context, baseView);
    }

    /**
     * Checking also records the id: the first call for an id returns false and adds it, and later
     * calls return true until a refresh clears the set.
     */
    public boolean isDuplicate(
            com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo listContInfo) {
        if (loadedContIds.contains(listContInfo.getContId())) {
            return true;
        } else {
            loadedContIds.add(listContInfo.getContId());
            return false;
        }
    }

    @Override
    public void loadData(boolean refresh) {
        super.loadData(refresh);
        if (refresh) {
            // Cleared after super.loadData so that a reloaded first page is not treated as
            // duplicates of itself.
            loadedContIds.clear();
        }
    }

    private long lastClickTime;

    /**
     * A tap within 500 ms of the previous one counts as rapid. The time is stored on both paths,
     * so taps every 300 ms stay rapid for as long as they continue. Example: with the last tap at
     * 1000, a tap at 1400 returns true and one at 2000 returns false.
     */
    public boolean isRapidClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        if (interval <= 500) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public BaseProtocol createProtocol(Class clazz) {
        return null;
    }

    @Override
    public String getRequestTag() {
        return null;
    }
}
