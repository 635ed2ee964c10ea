/*
 * Uploads one video and its cover image to OSS as a new content item. startUpload sends the item's
 * metadata to the server, which answers with a bucket, endpoint and key for each file, and
 * uploadFiles then sends the video and then the image as multipart uploads on an io thread. The
 * fields hold one session's state, shared between the caller's thread and that io thread: the
 * policy, the current type, its uploadId, the parts sent so far and their ETags. uploading stays
 * true after a failed file upload and the part count survives it, so resume() can pick up the
 * unfinished file at its next part. onSuccess and onError3 at the end of an upload run arrive on
 * the main thread, while onProgress is called from the io thread.
 */
package com.mobile.videonews.li.sciencevideo.upload2;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.AbortMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.PartETag;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;
import com.alibaba.sdk.android.oss.model.UploadPartResult;
import com.google.gson.reflect.TypeToken;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.OssUploadPolicyInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.oss.OssUploadContentProtocol;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.qupai.CreateVideoInfo;
import com.mobile.videonews.li.sciencevideo.util.JsonUtils;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OssContentUploader {

    private final String logTag = "OSSUploadContentService";

    private OssUploadContentProtocol policyProtocol;

    private OSS ossClient;
    private String endpoint;
    private UploadListener listener;

    /**
     * Keys of the files whose multipart upload completed in this session; they stay empty until
     * then, and resume() uses them to tell which files remain.
     */
    private String videoKey;
    private String imageKey;

    private String videoPath;
    private String imagePath;

    /**
     * The type, "video" or "image", that uploadFiles is sending now; cancel() uses it to pick the
     * policy of the upload to abort.
     */
    private String currentType;
    /**
     * Multipart upload id for currentType; it is kept after a failed part so resume() continues
     * the same upload, and cleared when a type starts again at part zero.
     */
    private String uploadId;
    /**
     * Parts of currentType sent so far; it is stored after every part and reset to 0 only when a
     * type completes or on cancel, so it also fixes where a resumed upload restarts.
     */
    private int uploadedParts;
    /**
     * Part numbers and ETags of the parts sent for currentType, passed to the complete request.
     */
    private List<PartETag> partETags;

    /**
     * Set when any step of a type fails so later types of the same run are skipped; resume()
     * clears it.
     */
    private boolean failed;

    /**
     * Volatile because cancel() clears it on the caller's thread while the part loop on the io
     * thread reads it. It is cleared by success, by cancel() and by a failed create request, but
     * not by a failed file upload.
     */
    public volatile boolean uploading;

    public OssContentUploader() {}

    /**
     * Works only within a started session. With no key yet, both types run again and the video
     * continues from its saved part count; with a video key but no image key, only the image runs;
     * any other mix reports onError3.
     */
    public void resume() {
        if (uploading) {
            failed = false;
            List<String> types = new ArrayList<>();
            if (TextUtils.isEmpty(videoKey) && TextUtils.isEmpty(imageKey)) {
                types.add("video");
                types.add("image");
            } else if (TextUtils.isEmpty(imageKey)) {
                types.add("image");
            }
            if (types.size() > 0) {
                uploadFiles(types);
            } else {
                if (listener != null) {
                    listener.onError3("oss can not resume");
                }
            }
        } else {
            if (listener != null) {
                listener.onError3("oss can not resume");
            }
        }
    }

    public OssUploadContentProtocol getPolicyProtocol() {
        return policyProtocol;
    }

    /**
     * Keeps one client and reuses it while the endpoint matches; a different endpoint replaces it.
     * The client signs each request by passing the string to sign to ApiRequests.getOssSignature
     * and using what it returns.
     */
    private OSS getOssClient(String endpoint) {
        if (ossClient != null) {
            if (this.endpoint.equals(endpoint)) {
                return ossClient;
            } else {
                ossClient = null;
            }
        }
        this.endpoint = endpoint;
        OSSCustomSignerCredentialProvider oSSCredentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return ApiRequests.getOssSignature(content);
            }
        };
        ossClient = new OSSClient(BaseApplication.getInstance(), endpoint, oSSCredentialProvider);
        return ossClient;
    }

    /**
     * Ignored while a session runs, or when either path or any of duration, fileSize, format,
     * width or height is empty; otherwise it resets the session state and asks the server to
     * create the content item.
     */
    public void startUpload(String activityId, String duration, String expStep, String fileSize, String format, String grade, String height,
                            String keywords, String pointId, String subjectId, String summary, String title, String warnLevel,
                            String videoPath, String imagePath, String width) {
        if (uploading) {
            return;
        }
        if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(imagePath) ||
                TextUtils.isEmpty(duration) || TextUtils.isEmpty(fileSize) ||
                TextUtils.isEmpty(format) || TextUtils.isEmpty(width) ||
                TextUtils.isEmpty(height)) {
            return;
        }
        uploading = true;
        this.videoPath = videoPath;
        this.imagePath = imagePath;
        videoKey = "";
        imageKey = "";
        currentType = "";
        uploadId = "";
        uploadedParts = 0;
        failed = false;
        // The image format comes from the path ending: "cover.PNG" gives png, and any other ending
        // gives jpg.
        String imageFormat = "jpg";
        if (imagePath.toLowerCase().endsWith("png")) {
            imageFormat = "png";
        }
        CreateVideoInfo info = new CreateVideoInfo();
        info.setActivityId(activityId);
        info.setDuration(duration);
        info.setExpStep(expStep);
        info.setFileSize(fileSize);
        info.setFormat(format);
        info.setGrade(grade);
        info.setHeight(height);
        info.setImgFormat(imageFormat);
        info.setKeywords(keywords);
        info.setPointId(pointId);
        info.setSubjectId(subjectId);
        info.setSummary(summary);
        info.setTitle(title);
        info.setWarnLevel(warnLevel);
        info.setWidth(width);
        Type type = new TypeToken<CreateVideoInfo>() {
        }.getType();
        String json = JsonUtils.toJson2(info, type);
        ApiRequests.createVideoContent(json, new ResultCallback<OssUploadContentProtocol>() {
            @Override
            public void onResult(OssUploadContentProtocol protocol) {
                // Both policies need a key, endpoint and bucket; if any is empty the session ends
                // with an empty error message and no bytes are sent.
                if (protocol.getData() != null &&
                        protocol.getData().getImagePolicy() != null &&
                        protocol.getData().getVideoPolicy() != null &&
                        !TextUtils.isEmpty(protocol.getData().getImagePolicy().getKey()) &&
                        !TextUtils.isEmpty(protocol.getData().getImagePolicy().getEndpoint()) &&
                        !TextUtils.isEmpty(protocol.getData().getImagePolicy().getBucket()) &&
                        !TextUtils.isEmpty(protocol.getData().getVideoPolicy().getKey()) &&
                        !TextUtils.isEmpty(protocol.getData().getVideoPolicy().getEndpoint()) &&
                        !TextUtils.isEmpty(protocol.getData().getVideoPolicy().getBucket())) {
                    policyProtocol = protocol;
                    List<String> types = new ArrayList<>();
                    types.add("video");
                    types.add("image");
                    uploadFiles(types);
                } else {
                    uploading = false;
                    if (listener != null) {
                        listener.onError3("");
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                // A failed create request ends the session, so startUpload can be called again.
                uploading = false;
                if (listener != null) {
                    listener.onError3(msg);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Aborts only the multipart upload of the type in progress. An abort error is swallowed and
     * local state is cleared anyway, and clearing uploading also stops the running upload after
     * its current part and suppresses the later onSuccess/onError3 from uploadFiles.
     */
    public void cancel() {
        // An abort needs a client, a live session and an upload id, so a cancel before the first
        // upload was initiated only clears the flags. The abort request runs on the calling
        // thread.
        if (ossClient != null && uploading &&
                !TextUtils.isEmpty(currentType) && !TextUtils.isEmpty(uploadId)) {
            OssUploadPolicyInfo info;
            if (currentType.equals("video")) {
                info = policyProtocol.getData().getVideoPolicy();
            } else {
                info = policyProtocol.getData().getImagePolicy();
            }
            AbortMultipartUploadRequest abort = new AbortMultipartUploadRequest(info.getBucket(), info.getKey(), uploadId);
            try {
                ossClient.abortMultipartUpload(abort);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        uploading = false;
        uploadedParts = 0;
        failed = false;
    }

    /**
     * Runs the given types one after another on an io thread. Each map call uploads one whole file
     * and records its key in videoKey or imageKey; onNext ignores the emitted key.
     */
    private void uploadFiles(final List<String> types) {
        Observable.from(types).map(new Func1<String, String>() {
            @Override
            public String call(String type) {
                // Once one type fails, or cancel() ends the session, later types in the same run
                // return at once, so the image is not sent after a failed video.
                if (failed || !uploading) {
                    return "";
                }
                String filePath;
                OssUploadPolicyInfo info;
                if (type.equals("video")) {
                    filePath = videoPath;
                    info = policyProtocol.getData().getVideoPolicy();
                } else {
                    filePath = imagePath;
                    info = policyProtocol.getData().getImagePolicy();
                }
                currentType = type;

                // Zero parts means a fresh upload for this type, so the id and ETags left from the
                // previous type are dropped and a new multipart upload is initiated.
                if (uploadedParts == 0) {
                    partETags = new ArrayList<>();
                    uploadId = "";
                }

                if (!TextUtils.isEmpty(filePath)) {
                    OSS oss = getOssClient(info.getEndpoint());
                    if (TextUtils.isEmpty(uploadId)) {
                        // 第一次上传，获取 uploadId
                        InitiateMultipartUploadRequest init =
                                new InitiateMultipartUploadRequest(info.getBucket(), info.getKey());
                        InitiateMultipartUploadResult result = null;
                        try {
                            result = oss.initMultipartUpload(init);
                        } catch (Exception e) {
                            failed = true;
                            // Without an upload id no part can be sent, so this type fails here.
                            return "";
                        }
                        // 获取 uploadId
                        String mUploadId = result.getUploadId();
                        uploadId = mUploadId;
                    }

                    File file = new File(filePath);
                    long fileLength = file.length();
                    // Part count by size: up to 1048576 bytes gives 1 part; above that it is 2,
                    // unless the size divided by 2097152 is at least 2, in which case that
                    // quotient is used, capped at 100. For 10485760 bytes the quotient is 5, so 5
                    // parts; for 3145728 bytes 1.5 truncates to 1, so 2 parts stay.
                    int partCount = 2;
                    if (fileLength <= 1048576L) {
                        partCount = 1;
                    } else if (fileLength > 2097152L) {
                        // 每一块读取大小是2M bytes
                        int partSize = (int) (fileLength * 1.0 / 2097152.0);
                        // 最多分100块
                        if (partSize >= 2) {
                            if (partSize > 100) {
                                partCount = 100;
                            } else {
                                partCount = partSize;
                            }
                        }
                    }
                    // Integer division can leave a remainder, and the loop runs until every byte
                    // is sent, so the remainder goes out as one extra, shorter part. For 1048577
                    // bytes: partCount 2, mPartSize 524288, and the parts are 524288, 524288 and 1
                    // byte.
                    long mPartSize = fileLength / partCount;
                    // 块的编号
                    int partNumber = uploadedParts + 1;

                    // A resume skips the bytes of the parts already sent: after 3 parts of 2097152
                    // bytes it starts at byte 6291456 with part number 4.
                    long mStart = uploadedParts * mPartSize;
                    InputStream inStream;
                    try {
                        inStream = new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        failed = true;
                        return "";
                    }
                    try {
                        inStream.skip(mStart);
                    } catch (IOException e) {
                        e.printStackTrace();
                        try {
                            inStream.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        failed = true;
                        return "";
                    }
                    // cancel() clears uploading, which stops sending parts.
                    while (mStart < fileLength && uploading) {
                        // Each part is mPartSize bytes except the last, which takes what is left.
                        int mPartLength = (int) Math.min(mPartSize, (fileLength - mStart));
                        byte[] buffer;
                        try {
                            buffer = IOUtils.readStreamAsBytesArray(inStream, mPartLength);
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                inStream.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            failed = true;
                            return "";
                        }
                        UploadPartRequest request = new UploadPartRequest(info.getBucket(), info.getKey(), uploadId, partNumber);
                        request.setPartContent(buffer);
                        UploadPartResult result;
                        try {
                            result = oss.uploadPart(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                inStream.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            failed = true;
                            return "";
                        }
                        partETags.add(new PartETag(partNumber, result.getETag()));
                        mStart += mPartLength;
                        partNumber++;

                        // Saved after every part, so after a later failure resume() restarts at
                        // the next part rather than the first.
                        uploadedParts = partNumber - 1;
                        if (listener != null) {
                            // Progress is a whole percent: 3 of 5 parts gives 60, and once
                            // uploadedParts reaches partCount, including with an extra remainder
                            // part, it reports 100.
                            if (uploadedParts < partCount) {
                                listener.onProgress(currentType, uploadedParts * 100 / partCount, 100);
                            } else {
                                listener.onProgress(currentType, 100, 100);
                            }
                        }
                    }
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        failed = true;
                        return "";
                    }
                    // A cancelled session does not complete the parts it sent.
                    if (!uploading) {
                        return "";
                    }
                    // 排序。partETags为之前已上传成功的块的 PartETag。
                    Collections.sort(partETags, new Comparator<PartETag>() {
                        @Override
                        public int compare(PartETag lhs, PartETag rhs) {
                            if (lhs.getPartNumber() < rhs.getPartNumber()) {
                                return -1;
                            } else if (lhs.getPartNumber() > rhs.getPartNumber()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    // 创建CompleteMultipartUploadRequest对象。
                    CompleteMultipartUploadRequest completeMultipartUploadRequest = new CompleteMultipartUploadRequest(
                            info.getBucket(), info.getKey(), uploadId, partETags);
                    try {
                        oss.completeMultipartUpload(completeMultipartUploadRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                        failed = true;
                        return "";
                    }
                    // Reset so the next type starts its own multipart upload.
                    uploadedParts = 0;
                    // The completed key is stored per type; onCompleted needs both, and resume()
                    // reads them to skip a finished video.
                    if (currentType.equals("video")) {
                        videoKey = info.getKey();
                    } else {
                        imageKey = info.getKey();
                    }
                    return info.getKey();
                }
                // An empty file path fails the type without contacting OSS.
                failed = true;
                return "";
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                // Runs on the main thread after all types. Success needs both keys and ends the
                // session; otherwise uploading stays true so resume() can retry the missing file.
                if (listener != null && uploading) {
                    if (!TextUtils.isEmpty(videoKey) && !TextUtils.isEmpty(imageKey)) {
                        listener.onSuccess(videoKey, imageKey);
                        uploading = false;
                    } else {
                        listener.onError3("");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Exceptions thrown out of the map step land here; the session stays open, as with
                // other upload failures.
                if (listener != null && uploading) {
                    listener.onError3("");
                }
            }

            @Override
            public void onNext(String s) {}
        });
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public interface UploadListener {
        /**
         * type is "video" or "image", progress is a percent, and every call here passes 100 as
         * total.
         */
        void onProgress(String type, int progress, int total);

        void onSuccess(String videoKey, String imageKey);

        /**
         * msg may be empty; it carries text only for a failed create request or a refused
         * resume().
         */
        void onError3(String msg);
    }
}
