/*
 * Maps one offline video download to the down_load_video table and builds a new one from a content
 * listing item. fromContInfo copies the display and share fields, sets fixed starting values, and
 * fills in the storage file name and directory. Those two values are computed once and cached in
 * persisted fields. As a result, getFullPath keeps pointing at the same file, both within one
 * object and after the row is reloaded. The fields after the persisted block hold progress and
 * selection state in memory only.
 */
package com.mobile.videonews.li.sciencevideo.db.model;

import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.f.StoragePaths;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.db.model.BaseDbEntity;
import com.mobile.videonews.li.sdk.util.ColorUtils;

import java.io.File;
import java.util.Date;

@DatabaseTable(tableName = "down_load_video")
public class DownloadVideo extends BaseDbEntity {
    /**
     * These constants repeat the literal names in the annotations below, which use the literals,
     * so changing a constant alone does not rename a column.
     */
    public static final String TABLE_NAME = "down_load_video";
    public static final String CONT_ID = "cont_id";
    public static final String FILE_HTML = "file_html";
    public static final String TOTAL_SIZE = "total_size";
    public static final String NATIVE_PATH = "native_path";
    public static final String NATIVE_NAME = "native_name";
    public static final String STATUS_TYPE = "status_type";
    public static final String STATUS_TYPE_CHILD = "status_type_child";
    public static final String TIME = "time";
    public static final String TIME_DOWNLOADED = "time_downloaded";
    public static final String CONT_NAME = "cont_name";
    public static final String NODE_NAME = "node_name";
    public static final String LIKE_NUM = "like_num";
    public static final String DURATION = "duration";
    public static final String CORNER_LABEL_DESC = "corner_label_desc";
    public static final String LIVE_STATUS = "live_status";
    public static final String PIC = "pic";
    public static final String FORWORD_TYPE = "forword_type";
    public static final String ASPECT_RATIO = "aspect_ratio";
    public static final String VIDEO_ID = "video_id";
    public static final String CONT_COLLECT = "cont_collect";
    public static final String DOWNLOAD_TYPE = "download_type";
    public static final String DOWNLOAD_DELETE = "download_delete";
    public static final String DOWNLOAD_SUMMARY = "download_summary";
    public static final String DOWNLOAD_SHARE_URL = "download_share_url";
    public static final String DOWNLOAD_SHARE_PIC = "download_share_pic";
    public static final String DOWNLOAD_VR = "download_vr";
    public static final String DOWNLOAD_USER_PIC = "download_user_pic";
    private static final long serialVersionUID = 7827554045593774881L;

    @DatabaseField(columnName = "cont_id", dataType = DataType.STRING)
    public String contId;

    @DatabaseField(columnName = "file_html", dataType = DataType.STRING)
    public String fileHtml;//视频的网址

    @DatabaseField(columnName = "total_size", dataType = DataType.LONG)
    public long totalSize;//总大小

    @DatabaseField(columnName = "status_type", dataType = DataType.INTEGER)
    public int statusType;

    @DatabaseField(columnName = "native_path", dataType = DataType.STRING)
    public String nativePath;//本地路径

    @DatabaseField(columnName = "native_name", dataType = DataType.STRING)
    public String nativeName;//存储名称(后缀)

    /**
     * The column default is 0; fromContInfo sets 2 for every download it creates.
     */
    @DatabaseField(columnName = "status_type_child", dataType = DataType.INTEGER, defaultValue = "0")
    public int statusTypeChild;

    @DatabaseField(columnName = "time", dataType = DataType.LONG)
    public long time;

    @DatabaseField(columnName = "time_downloaded", dataType = DataType.LONG)
    public long timeDownloaded;

    @DatabaseField(columnName = "cont_name", dataType = DataType.STRING)
    public String contName;
    @DatabaseField(columnName = "node_name", dataType = DataType.STRING)
    public String nodeName;
    @DatabaseField(columnName = "like_num", dataType = DataType.STRING)
    public String likeNum;
    @DatabaseField(columnName = "duration", dataType = DataType.STRING)
    public String duration;
    @DatabaseField(columnName = "corner_label_desc", dataType = DataType.STRING)
    public String cornerLabelDesc;
    @DatabaseField(columnName = "live_status", dataType = DataType.STRING)
    public String liveStatus;
    @DatabaseField(columnName = "pic", dataType = DataType.STRING)
    public String pic;
    @DatabaseField(columnName = "forword_type", dataType = DataType.STRING)
    public String forwordType;
    /**
     * "1" is the column default; fromContInfo overwrites it with the aspect ratio from the
     * listing.
     */
    @DatabaseField(columnName = "aspect_ratio", dataType = DataType.STRING,defaultValue = "1")
    public String aspectRatio;
    @DatabaseField(columnName = "video_id", dataType = DataType.STRING)
    public String videoId;
    @DatabaseField(columnName = "cont_collect", dataType = DataType.STRING)
    public String contCollect;
    @DatabaseField(columnName = "download_type", dataType = DataType.STRING,defaultValue = "0")
    public String downloadType;
    @DatabaseField(columnName = "download_delete", dataType = DataType.STRING,defaultValue = "0")
    public String downloadDelete;
    @DatabaseField(columnName = "download_summary", dataType = DataType.STRING)
    public String downloadSummary;
    @DatabaseField(columnName = "download_share_url", dataType = DataType.STRING)
    public String downloadShareUrl;
    @DatabaseField(columnName = "download_share_pic", dataType = DataType.STRING)
    public String sharePic;
    @DatabaseField(columnName = "download_vr", dataType = DataType.STRING)
    public String shareVr;
    @DatabaseField(columnName = "download_user_pic", dataType = DataType.STRING)
    public String userPic;

    //以下不写数据库
    public long alreadyDownload;//已经下载的大小
    public int downloadPercent;
    public boolean selected = false;
    public boolean checked = false;
    public boolean finished;
    /**
     * contInfo, its pic and its share info are dereferenced without checks and must be non-null.
     * User info may be null, in which case nodeName and userPic stay null.
     */
    public static DownloadVideo fromContInfo(ListContInfo contInfo, String fileHtml, long totalSize, int statusType, String videoId, String downloadType) {
        DownloadVideo downloadInfo = new DownloadVideo();
        downloadInfo.contId = contInfo.getContId();
        downloadInfo.fileHtml = fileHtml;
        downloadInfo.totalSize = totalSize;
        downloadInfo.statusType = statusType;
        // Order matters here: fileHtml is assigned above, so the suffix comes from the real URL;
        // if fileHtml were still null, the name would fall back to mp4.
        downloadInfo.nativeName = downloadInfo.buildNativeName();
        // resolveDir takes downloadType as a parameter because the field is only assigned further
        // down.
        downloadInfo.nativePath = downloadInfo.resolveDir(downloadType);
        downloadInfo.contName = contInfo.getTitle();
        if (contInfo.getUserInfo() != null) {//创建DownLoadVideo对象时userInfo可能为空
            downloadInfo.nodeName = contInfo.getUserInfo().getNickname();
            downloadInfo.userPic = contInfo.getUserInfo().getLogo();
        }
        downloadInfo.duration = contInfo.getDuration();
        downloadInfo.pic = contInfo.getPic().getUrl();
        // The praise count is stored as text: 12 becomes "12".
        downloadInfo.likeNum = String.valueOf(contInfo.getPraiseTimes());
        downloadInfo.cornerLabelDesc = contInfo.getCornerLabel();
        downloadInfo.aspectRatio = contInfo.getAspectRatio();
        // Every new download starts with child status 2, and its delete flag is set to "0" below.
        downloadInfo.statusTypeChild = 2;
        downloadInfo.videoId=videoId;
        downloadInfo.contCollect=contInfo.getIsCollect();
        downloadInfo.downloadType=downloadType;
        downloadInfo.downloadDelete="0";
        downloadInfo.downloadSummary=contInfo.getSummary();
        downloadInfo.downloadShareUrl=contInfo.getShareInfo().getUrl();
        downloadInfo.sharePic=contInfo.getShareInfo().getLogo();
        return downloadInfo;
    }

    private String buildNativeName(){
        // An existing name is returned unchanged, so repeated calls, such as those from
        // getFullPath, never mint a new timestamp.
        if (!TextUtils.isEmpty(nativeName))
            return nativeName;
        String suffix;
        try {
            // Takes everything after the last dot: for ".../clip.mp4" the suffix is "mp4". A null
            // fileHtml throws here, and the fallback suffix is "mp4".
            suffix = fileHtml.substring(fileHtml.lastIndexOf(".") + 1);
        } catch (Exception e) {
            e.printStackTrace();
            suffix = "mp4";
        }
        // Example: at millisecond 1000 with suffix mp4, the name is the prefix followed by
        // "1000.mp4". The assignment also caches the name in nativeName.
        return nativeName = ColorUtils.getFileNamePrefix(BaseApplication.getInstance()) + new Date().getTime() + "." + suffix;
    }

    @Override
    public String toString() {
        // Includes alreadyDownload and downloadPercent, which show in-memory progress rather than
        // stored values.
        return "contId = " + contId +
                ":fileHtml = " + fileHtml +
                ":totalSize = " + totalSize +
                ":statusType = " + statusType +
                ":nativePath = " + nativePath +
                ":nativeName = " + nativeName +
                ":alreadyDownload = " + alreadyDownload +
                ":downloadPercent = " + downloadPercent;
    }

    public String getFullPath() {
        // Joins the directory and file name with the platform separator. Either one is computed
        // and cached on the first call if it is absent.
        return resolveDir(downloadType) + File.separator + buildNativeName();
    }

    /*
     * 设置路径
     */
    private String resolveDir(String downloadType) {
        // A stored path takes precedence over downloadType, so rows loaded from the database keep
        // the directory they were saved with.
        if (!TextUtils.isEmpty(nativePath)){
            return nativePath;
        }
        // Only "0" selects the offline directory; any other value, null included, selects the auto
        // directory.
        if ("0".equals(downloadType)){
            return nativePath = StoragePaths.getOfflineVideoDir(LiVideoApplication.getInstance().getApplicationContext());
        }else {
            return nativePath = StoragePaths.getOfflineVideoAutoDir(LiVideoApplication.getInstance().getApplicationContext());
        }
    }
}
