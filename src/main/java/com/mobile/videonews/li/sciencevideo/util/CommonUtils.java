/*
 * Static helpers used across the app: text cleanup (full-width to half-width, font tags,
 * whitespace, emoji), count formatting, checks on the downloaded update package and server version
 * taken from the loading config, per-user draft lookup and removal in the record cache, media
 * orientation and thumbnails, and small wrappers for toasts, resources, dialogs and the share
 * mask. The resource and toast helpers go through the application singleton, so they work only
 * once the application exists. The one piece of shared state is a single-entry string cache,
 * written by putCachedValue and read by getCachedValue. isUpdateReady runs the existence check
 * before the completeness check.
 */
package com.mobile.videonews.li.sciencevideo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.appdata.AppSettings;
import com.mobile.videonews.li.sciencevideo.appdata.DbRecordCache;
import com.mobile.videonews.li.sciencevideo.appdata.LoadingConfigManager;
import com.mobile.videonews.li.sciencevideo.f.StoragePaths;
import com.mobile.videonews.li.sciencevideo.db.SharedPrefsHelper;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.qupai.DraftContentProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.qupai.DraftInfo;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionDialog;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.FileUtils2;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Holds at most one key/value pair, because putCachedValue clears the map before each put. It
     * stays null until the first put.
     */
    private static Map<String, String> cache;

    /**
     * Maps full-width characters to their ASCII equivalents and leaves every other character as it
     * is. For example '！' (65281) becomes 65281 - 65248 = 33, which is '!'. A null src throws.
     */
    public static String toHalfWidth(String src) {
        char[] c = src.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {// 全角的空格字符
                c[i] = (char) 32;
                continue;
            }
            // The open range 65281..65374 is the full-width block matching printable ASCII
            // 33..126, so subtracting the fixed offset 65248 lands exactly on ASCII.
            if (c[i] > 65280 && c[i] < 65375) {// 其它全角字符
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * Returns true only when Wi-Fi is connected and the user's auto-play-next setting is on.
     * Either one missing gives false.
     */
    public static boolean isNetworkAvailableForPlay() {
        if (!NetworkUtils.isWifiConnected(BaseApplication.getInstance())) {
            return false;
        }

        if (!AppSettings.getInstance().isAutoPlayOnNext()) {
            return false;
        }

        return true;
    }

    public static String[] getStringArray2(int resId) {
        return BaseApplication.getInstance().getResources().getStringArray(resId);
    }

    public static boolean isUpdateReady() {
        // The existence check goes first. It returns false when the loading data is null, and
        // because of short-circuiting isUpdateApkComplete, which reads getData() without a null
        // check, only runs once that data is known to be present.
        if (isUpdateApkExists() && CommonUtils.isUpdateApkComplete()) {
            return true;
        }
        return false;
    }

    /**
     * Any exception, such as the NullPointerException that new File(null) throws, is treated as
     * "does not exist".
     */
    private static boolean fileExists(String path) {
        try {
            File f = new File(path);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static void showToastById(int id) {
        showToast(BaseApplication.getInstance().getResources().getString(id));
    }

    /**
     * Returns "" when nothing was ever cached or on a miss. A miss also empties the cache. For
     * example, after put("a","1"), get("a") gives "1", then get("b") gives "" and a later get("a")
     * also gives "".
     */
    public static String getCachedValue(String key) {
        String result = "";
        if (cache == null)
            return result;
        if (cache.containsKey(key)) {
            result = cache.get(key);
        } else {
            cache.clear();
        }
        return result;
    }

    public static String removeFontTags(String content) {
        String result = "";
        if(TextUtils.isEmpty(content)){
            return result;
        }

        // Matches opening and closing font tags whose attributes contain only whitespace, '=',
        // '#', letters and digits, so <font color=#FF0000> is removed. A tag with quoted attribute
        // values is left in place.
        Pattern word = Pattern.compile("</?font[\\s=#0-9A-Za-z]*>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = word.matcher(content);
        result = matcher.replaceAll("");
        return result;
    }

    /**
     * Complete means the stored expected total size is no larger than the size of the file on
     * disk. If the total-size preference was never written it reads as 0, so any existing file
     * counts as complete.
     */
    public static boolean isUpdateApkComplete() {
        if (LoadingConfigManager.getInstance().getLoadingProtocol() == null) {
            return false;
        } else {
            String versionCode = LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getVersionCode();
            String apkFileName;
            String dir = StoragePaths.getOfflineApkDir();
            long downStamp = SharedPrefsHelper.getInstance().getLong("LIVIDEO_NO_FLOW_APK_DOWN_STAMP", 0);
            // The name is built by string concatenation, not addition: versionCode "25" with stamp
            // 1700 gives "251700.apk". It must match the name built in isUpdateApkExists.
            apkFileName = dir + File.separator + versionCode + downStamp + ".apk";
            boolean complete = false;

            if (FileUtils2.exists(apkFileName)) {
                try {
                    long downletedSize = FileUtils2.getFileSize(apkFileName);
                    long totalSize = SharedPrefsHelper.getInstance().getLong("LIVIDEO_UPDATA_FLOW_APK_TOTAL_SIZE", 0);
                    complete = totalSize <= downletedSize;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return complete;
        }
    }

    public static boolean isUpdateApkExists() {
        if (LoadingConfigManager.getInstance().getLoadingProtocol() == null
                || LoadingConfigManager.getInstance().getLoadingProtocol().getData() == null) {
            return false;
        } else {
            String versionCode = LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getVersionCode();
            String dir = StoragePaths.getOfflineApkDir();
            long downStamp = SharedPrefsHelper.getInstance().getLong("LIVIDEO_NO_FLOW_APK_DOWN_STAMP", 0);
            // A stamp of 0 means no download was ever recorded, so the method reports no package
            // without touching the file system.
            if (downStamp == 0) {
                return false;
            }
            String apkFileName = dir + File.separator + versionCode + downStamp + ".apk";
            return FileUtils2.exists(apkFileName);
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        boolean result = false;
        try {
            // Scans every installed package for an exact match on the fixed package name. Any
            // failure while listing packages yields false.
            List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
            if (packageInfos != null) {
                for (int i = 0; i < packageInfos.size(); i++) {
                    if (packageInfos.get(i).packageName.equals("com.tencent.mm")) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Only the first draft with a matching id decides the result: true only if both its output
     * file and its thumbnail file exist. A missing user id, a missing record or an empty draft
     * list gives false.
     */
    public static boolean isDraftFilesExist(int id) {
        String uid = LiVideoApplication.getInstance().getUserInfo().getUserId();
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        // Drafts are stored per user under the key "Paike_PAGE_" plus the user id. deleteDraft
        // uses the same key.
        BaseProtocol protocol = DbRecordCache.loadRecord("Paike_PAGE_" + uid, DraftContentProtocol.class);
        if (protocol == null) {
            return false;
        }
        DraftContentProtocol draftProtocol = (DraftContentProtocol) protocol;
        if (draftProtocol.getData() == null || draftProtocol.getData().size() == 0) {
            return false;
        }
        List<DraftInfo> datas = draftProtocol.getData();
        for (int i = 0; i < datas.size(); i++) {
            DraftInfo draftInfo = datas.get(i);
            if (id == draftInfo.getDraft_id()) {
                if (fileExists(draftInfo.getOutputPath()) && fileExists(draftInfo.getThumbnailPath())) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Removes every draft with the given id, not just the first, and writes the list back even if
     * nothing matched. It returns true whenever a non-empty list was loaded, so true does not mean
     * a draft was deleted.
     */
    public static boolean deleteDraft(int id) {
        String uid = LiVideoApplication.getInstance().getUserInfo().getUserId();
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        BaseProtocol protocol = DbRecordCache.loadRecord("Paike_PAGE_" + uid, DraftContentProtocol.class);
        if (protocol == null) {
            return false;
        }
        DraftContentProtocol draftProtocol = (DraftContentProtocol) protocol;
        if (draftProtocol.getData() == null || draftProtocol.getData().size() == 0) {
            return false;
        }
        List<DraftInfo> datas = draftProtocol.getData();
        // Removal goes through the iterator so the list can be changed during the loop without a
        // ConcurrentModificationException.
        Iterator<DraftInfo> iterator = datas.iterator();
        while (iterator.hasNext()) {
            if (id == iterator.next().getDraft_id()) {
                iterator.remove();
            }
        }
        draftProtocol.setData(datas);
        DbRecordCache.saveRecord("Paike_PAGE_" + uid, draftProtocol);
        return true;
    }

    // Appends the "st" query parameter; a null url gives an empty string
    public static String appendStParam(String url, int st) {
        if (url != null && url.contains("?")) {
            // For example "a?b=1" with st 2 gives "a?b=1&st=2", and "a" gives "a?st=2".
            return url + "&st=" + st;
        }
        if (url != null && !url.contains("?")) {
            return url + "?st=" + st;
        }
        return "";
    }

    public static void showToast(String msg) {
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a toast and returns false for whitespace-only content or content whose length is
     * outside StoragePaths.THREAD_COUNT..IMAGE_MAX_SIZE inclusive. Length is measured on the raw
     * text, whitespace included.
     */
    public static boolean isValidComment(String content) {
        if (TextUtils.isEmpty(CommonUtils.removeWhitespace(content))) {
            showToast(CommonUtils.getFormattedString(R.string.content_not_null, CommonUtils.getFormattedString(R.string.comment)));
            return false;
        }
        if (content.length() > StoragePaths.IMAGE_MAX_SIZE || content.length() < StoragePaths.THREAD_COUNT) {
            showToast(CommonUtils.getFormattedString(R.string.content_out_max, CommonUtils.getFormattedString(R.string.comment), StoragePaths.THREAD_COUNT + "", StoragePaths.IMAGE_MAX_SIZE + ""));
            return false;
        }
        return true;
    }

    public static String removeWhitespace(String text) {
        String dest = "";
        if (!TextUtils.isEmpty(text)) {
            // The "\\s*" branch matches every run of whitespace, so the whole pattern strips all
            // whitespace, including spaces between words.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(text);
            dest = m.replaceAll("");
        }

        return dest;
    }

    /**
     * Removes code points U+1F000 to U+1F7FF, written as surrogate pairs in the pattern, and the
     * symbol block U+2600 to U+27FF. content must not be null.
     */
    public static String removeEmoji(String content) {
        String dest = "";
        String regEx = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]";
        dest = content.replaceAll(regEx, "");
        return dest;
    }

    /**
     * Returns "1" when the video's mini thumbnail is taller than wide, and "0" otherwise,
     * including when no frame can be taken or an exception occurs.
     */
    public static String getVideoOrientation(String path) {
        String result = "0";
        try {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                result = width < height ? "1" : "0";
                // The bitmap is recycled right after its size is read because only the dimensions
                // are needed.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static String getImageOrientation(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixel memory is allocated and decodeFile normally
        // returns null. outWidth and outHeight still carry the size.
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;

        // A square image counts as landscape ("0"). Only a strictly taller image gives "1".
        String result = width >= height ? "0" : "1";
        if (bitmap != null && !bitmap.isRecycled()) {
            // 回收图片所占的内存
            bitmap.recycle();
        }
        return result;
    }

    // Counts of 10000 and more are shown in units of "w" (ten thousand)
    public static String formatCount(String count, int delta) {
        try {
            int c = Integer.parseInt(count) + delta;

            if (c >= 10000) {
                int wc = c / 10000;
                if (wc >= 100) {
                    count = wc + "w";
                } else {
                    // Below one million the value keeps one decimal place. doubleValue() prints
                    // 20000 as "2.0w", not "2w".
                    count = new BigDecimal(c / 10000.0).setScale(1, RoundingMode.HALF_UP).doubleValue() + "w";
                }
            } else {
                count = String.valueOf(c);
            }
        } catch (Exception e) {
        }
        return count;

    }

    /**
     * True only for a ListContInfo that has neither forward type "4" nor "5" and has no live
     * status. Any other object gives false.
     */
    public static boolean isPlainVideoItem(Object object) {
        if (object instanceof ListContInfo) {
            ListContInfo info = (ListContInfo) object;
            if ("5".equals(info.getForwardType())
                    || "4".equals(info.getForwardType())) {
                return false;
            } else if (info.getLiveInfo() != null && !TextUtils.isEmpty(info.getLiveInfo().getStatus())) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Does nothing when the user is not logged in, and the callback is then never called. onFinish
     * is not forwarded.
     */
    public static void refreshLogin(final ResultCallback callback){
        if (LiVideoApplication.getInstance().isLoggedIn()) {
            ApiRequests.getMyUserInfo( new ResultCallback<LoginProtocol>() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onError(String errorCode, String result) {
                    if (null != callback) {
                        callback.onError(errorCode, result);
                    }
                }

                @Override
                public void onResult(LoginProtocol result) {
                    // The fresh user data is stored in the application before the caller's
                    // callback runs, so the caller already sees the updated user.
                    LiVideoApplication.getInstance().setUserInfo(result.getData());
                    if (null != callback) {
                        callback.onResult(result);
                    }
                }
            });
        }
    }

    /**
     * A published video has content type "1", is not marked as a draft ("1") and does not have
     * status 2. item must not be null.
     */
    public static boolean isPublishedVideo(ListContInfo item) {
        return ("1".equals(item.getContType())
                && !"1".equals(item.getIsDraft())
                && 2 != item.getStatus());
    }

    /**
     * Every call first empties the cache, so an empty key or value leaves the cache empty rather
     * than keeping the old entry.
     */
    public static void putCachedValue(String key, String value) {

        if (cache == null) {
            cache = new HashMap<String, String>();
        } else {
            cache.clear();
        }
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            cache.put(key, value);
        }
    }

    /**
     * Same formatting as formatCount but with an int input and no parse step: 99999 gives 9.9999,
     * rounded to "10.0w".
     */
    public static String formatSumCount(int count, int delta) {
        int c = count + delta;

        if (c >= 10000) {
            int wc = c / 10000;
            if (wc >= 100) {
                return wc + "w";
            } else {
                return new BigDecimal(c / 10000.0).setScale(1, RoundingMode.HALF_UP).doubleValue() + "w";
            }
        } else {
            return String.valueOf(c);
        }
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return BaseApplication.getInstance().getResources().getString(resId, formatArgs);
    }

    public static float getDimension2(int dimenRes) {
        return BaseApplication.getInstance().getResources().getDimension(dimenRes);
    }

    public static int getColor2(int id) {
        return BaseApplication.getInstance().getResources().getColor(id);
    }

    public static void setShareMaskVisible(Activity activity, boolean visible) {
        setShareMaskColorAndVisible(activity, visible, R.color.black_p30);
    }

    /**
     * Does nothing if the activity has no view with id share_pop_bg. Hiding uses GONE, so the mask
     * takes no layout space.
     */
    public static void setShareMaskColorAndVisible(Activity activity, boolean visible, int colorWithAlpha) {
        View mask = activity.findViewById(R.id.share_pop_bg);
        if (mask != null) {
            mask.setBackgroundColor(activity.getResources().getColor(colorWithAlpha));
            if (visible) {
                mask.setVisibility(View.VISIBLE);
            } else {
                mask.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Non-numeric server version codes parse as 0 and so never count as newer. With
     * isCheckIgnoreCode, the server code must also exceed the stored CURRENT_IGNORE_MAX_CODE
     * (default 0). For example, current 10, server 12 and ignored 12 gives false.
     */
    public static boolean hasNewVersion(Context context, boolean isCheckIgnoreCode) {
        if (LoadingConfigManager.getInstance().getLoadingProtocol() == null
                || LoadingConfigManager.getInstance().getLoadingProtocol().getData() == null
                || LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo() == null) {
            return false;
        }
        int currentCode = ColorUtils.getVersionCode(context);
        String serverVsrsionCode = LoadingConfigManager.getInstance().getLoadingProtocol().getData().getVersionInfo().getVersionCode();
        int serverCode = 0;
        try {
            serverCode = Integer.parseInt(serverVsrsionCode);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (serverCode > currentCode && (!isCheckIgnoreCode || serverCode > SharedPrefsHelper.getInstance().getInt("CURRENT_IGNORE_MAX_CODE", 0))) {
            return true;
        }
        return false;
    }

    /**
     * True if any of the loading config's share url, title, logo or summary is null or empty, or
     * if any object on the path to them is null.
     */
    public static boolean isShareInfoMissing() {
        if (LoadingConfigManager.getInstance().getLoadingProtocol() == null
                || LoadingConfigManager.getInstance().getLoadingProtocol().getData() == null
                || LoadingConfigManager.getInstance().getLoadingProtocol().getData().getAppShareInfo() == null
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getLoadingProtocol().getData().getAppShareInfo().getUrl())
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getLoadingProtocol().getData().getAppShareInfo().getTitle())
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getLoadingProtocol().getData().getAppShareInfo().getLogo())
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getLoadingProtocol().getData().getAppShareInfo().getSummary())) {
            return true;
        }
        return false;
    }

    public static void showActionDialog(Context context, int titleResId, int messageResId, final OptionDialog.OnItemClickListener listener) {
        final OptionDialog dialog = new OptionDialog(
                context, CommonUtils.getFormattedString(titleResId), CommonUtils.getFormattedString(messageResId), CommonUtils.getStringArray2(R.array.btn_location_search), 2);

        dialog.setItemClickListener(new OptionDialog.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int pos) {
                // Position 0 closes the dialog and forwards the click. Position 1 closes it and
                // opens system settings without telling the listener. Other positions are ignored.
                switch (pos) {
                    case 0:
                        dialog.cancel();
                        if (listener != null) {
                            listener.onItemClick(v, pos);
                        }
                        break;
                    case 1:
                        dialog.cancel();
                        openSettings(context);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns null when no frame can be taken. The result is cropped and scaled to exactly width
     * by height.
     */
    public static Bitmap createVideoThumbnail(String filePath, int width, int height) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap != null) {
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            bitmap.recycle();
            return thumbnail;
        }
        return null;
    }


}
