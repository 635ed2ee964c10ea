/*
 * A player callback that also reports which item was selected and whether it failed.
 */
package com.mobile.videonews.li.sciencevideo.player.listener;

import com.li.libaseplayer.base.PlayerCallback;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;

public interface ItemListener extends PlayerCallback {

    void onItemSelected(ItemDataBean dataBean, boolean isError);
}
