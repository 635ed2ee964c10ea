/*
 * Uploads one or more local images to OSS, one at a time, on an io thread. Each image is first
 * written as a scaled copy into a temporary file. A fresh upload policy with bucket, endpoint and
 * key is then fetched from the server for it, the file is put as a single object, and the
 * temporary copy is deleted. The key of each file is collected, and when every file has one the
 * keys are passed to the listener joined by commas. cancel() only silences the listener for runs
 * already started and does not stop their uploads.
 */
package com.mobile.videonews.li.sciencevideo.upload2;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.mobile.li.mobilelog.common.util.RandomUtils;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.f.StoragePaths;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.oss.OssUploadPolicyProtocol;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.BitmapUtil;
import com.mobile.videonews.li.sdk.util.ColorUtils;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OssImageUploader {
    private final String logTag = "OSSUploadImageService";
    private ImageUploadListener listener;
    /**
     * Sent as a string with every policy request.
     */
    private int uploadType;
    private OSS ossClient;
    private String endpoint;
    private boolean cancelled;
    /**
     * Counts cancel() calls; each run compares it with the value it saw at its start to decide
     * whether to report.
     */
    private int cancelCount;

    public OssImageUploader(int uploadType) {
        cancelled = false;
        this.uploadType = uploadType;
    }

    /**
     * Six random characters, then the device id, then the original suffix; a path without a dot
     * makes lastIndexOf return -1, so the whole path becomes the suffix.
     */
    private String buildObjectKey(String path) {
        String fileSuffix = path.substring(path.lastIndexOf(".") + 1);
        return RandomUtils.randomString(6) + ColorUtils.getDeviceId(BaseApplication.getInstance()) + "." + fileSuffix;
    }

    /**
     * One client is kept and reused while the endpoint matches; signing goes through
     * ApiRequests.getOssSignature.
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
     * Writes a scaled copy of the image into the image directory and returns its path, which the
     * caller must delete. A bitmap over 200 KB of pixel data goes through BitmapUtil.compress
     * first, and the PNG flag is passed to both the compress and save calls.
     */
    private String compressImage(String path) {
        Bitmap bitmap = BitmapUtil.decodeThumbnail(path, 540);

        String outFilePath = StoragePaths.getImageDir() + File.separator + buildObjectKey(path);

        boolean isPng = path.toLowerCase().endsWith(".png");

        if (bitmap.getByteCount() / 1024 > 200) {
            Bitmap resetBitmap = BitmapUtil.compress(bitmap, 100, isPng);
            BitmapUtil.saveToFile(resetBitmap, outFilePath, isPng);
            resetBitmap.recycle();
        } else {
            BitmapUtil.saveToFile(bitmap, outFilePath, isPng);
            bitmap.recycle();
        }
        return outFilePath;
    }

    public void uploadImage(String file) {
        List<String> files = new ArrayList<>();
        files.add(file);
        uploadImages(files);
    }

    /**
     * A null or empty list fails at once, on the calling thread, without any network call.
     */
    public void uploadImages(List<String> files) {
        if (files == null || files.size() == 0) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        uploadToOss(files);
    }

    public void cancel() {
        cancelled = true;
        cancelCount++;
    }

    public void setListener(ImageUploadListener listener) {
        this.listener = listener;
    }

    /**
     * Snapshots cancelCount so that only a cancel() made during this run silences its callbacks.
     */
    public void uploadToOss(final List<String> paths) {
        cancelled = false;
        final int startCancelCount = cancelCount;
        final List<String> keys = new ArrayList<>();
        Observable.from(paths).map(new Func1<String, String>() {
            @Override
            public String call(String filePath) {
                String key = "";
                Log.e(logTag, " filePath" + filePath);
                String resetPath = compressImage(filePath);
                if (TextUtils.isEmpty(resetPath)) {
                    return key;
                }
                String formalType = "jpg";
                if (filePath.toLowerCase().endsWith(".png")) {
                    formalType = "png";
                }
                // The policy is fetched on the io thread, once per file, with the image format and
                // uploadType.
                OssUploadPolicyProtocol policyProtocol = ApiRequests.getOssUploadPolicy(formalType, String.valueOf(uploadType));
                if (policyProtocol == null || policyProtocol.getData() == null ||
                        TextUtils.isEmpty(policyProtocol.getData().getBucket()) ||
                        TextUtils.isEmpty(policyProtocol.getData().getEndpoint()) ||
                        TextUtils.isEmpty(policyProtocol.getData().getKey())) {
                    // The temporary copy is deleted on every exit after it is made: here on a bad
                    // policy, and in the finally block after the put.
                    new File(resetPath).delete();
                    return key;
                }
                Log.e(logTag, " resetPath" + resetPath);
                OSS oss = getOssClient(policyProtocol.getData().getEndpoint());
                PutObjectRequest put = new PutObjectRequest(policyProtocol.getData().getBucket(), policyProtocol.getData().getKey(), resetPath);
                OSSResult oSSResult;
                try {
                    oSSResult = oss.putObject(put);
                } catch (Exception e) {
                    // A failed put yields an empty key, which onNext drops, so the count check at
                    // the end reports failure.
                    return key;
                } finally {
                    new File(resetPath).delete();
                }
                Logger.debug(logTag, "requestId=" + oSSResult.getRequestId() + " :key=" + policyProtocol.getData().getKey());
                return policyProtocol.getData().getKey();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                // Keys are joined in arrival order, so "a" then "b" gives "a,b"; success needs one
                // key per path.
                if (listener != null && cancelCount == startCancelCount) {
                    String key = "";
                    for (int i = 0; i < keys.size(); i++) {
                        if (i == 0) {
                            key = keys.get(i);
                        } else {
                            key += "," + keys.get(i);
                        }
                    }
                    if (paths.size() == keys.size() && !TextUtils.isEmpty(key)) {
                        listener.onSuccess(key);
                    } else {
                        listener.onFailure();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Reports only when no cancel() happened since the run began.
                if (listener != null && cancelCount == startCancelCount) {
                    listener.onFailure();
                }
            }

            @Override
            public void onNext(String s) {
                if (!TextUtils.isEmpty(s)) {
                    keys.add(s);
                }
            }
        });
    }

    public interface ImageUploadListener {
        void onSuccess(String key);

        void onFailure();
    }
}
