package video.player.control.base;

import com.li.libaseplayer.base.PlayerConstants;

/**
 * Stand-in for the maker's player control callback (video.player.control), which no registry
 * serves: what the player's controls (bars, seek bar, end screen) report. Every method does nothing
 * unless the player view overrides it.
 */
public interface PlayerControlCallback {

    default void onFullScreenClick() {
    }

    default void onSeek(PlayerConstants.SeekAction action, int progress) {
    }

    default void onSeekProgress(int progress) {
    }

    default void onControlShown(boolean shown) {
    }

    default void onLockChanged(boolean locked) {
    }

    default void onItemClick(int index) {
    }

    default void onQualitySelected(int index) {
    }

    default void onBackClick() {
    }

    default void onClose() {
    }

    default void onCollectClick() {
    }

    default void onDownloadClick() {
    }

    default void onShareClick() {
    }

    default void showSharePanel() {
    }

    default void onSettingClick() {
    }

    default void onMoreClick() {
    }

    default void shareToMoments() {
    }
}
