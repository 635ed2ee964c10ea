package com.mobile.videonews.li.sciencevideo.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 拍照, 从相册选图和裁剪. 结果由一个不带界面的 Fragment 接收, 调用方不需要转发 onActivityResult.
 */
public class PhotoUtils {

    private static final String FRAGMENT_TAG = "PhotoUtils";

    /**
     * uri 为空表示取消或失败, 此时 msg 说明原因
     */
    public interface PhotoCallback {
        void onResult(Uri uri, boolean success, String msg);
    }

    public static void takePhoto(FragmentActivity activity, final PhotoCallback callback) {
        final File file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, intent, new PhotoCallback() {
            @Override
            public void onResult(Uri uri, boolean success, String msg) {
                boolean taken = success && file.exists() && file.length() > 0;
                callback.onResult(taken ? Uri.fromFile(file) : null, taken, msg);
            }
        });
    }

    public static void pickFromAlbum(FragmentActivity activity, PhotoCallback callback) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(activity, intent, callback);
    }

    public static Cropper with(FragmentActivity activity) {
        return new Cropper(activity);
    }

    private static void start(FragmentActivity activity, Intent intent, PhotoCallback callback) {
        FragmentManager manager = activity.getSupportFragmentManager();
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        fragment.callback = callback;
        try {
            fragment.startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            fragment.callback = null;
            callback.onResult(null, false, e.getMessage());
        }
    }

    /**
     * 接收拍照和选图结果
     */
    public static class ResultFragment extends Fragment {

        private PhotoCallback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            PhotoCallback pending = callback;
            callback = null;
            if (pending == null) {
                return;
            }
            boolean ok = resultCode == Activity.RESULT_OK;
            pending.onResult(ok && data != null ? data.getData() : null, ok, ok ? "" : "cancel");
        }
    }

    /**
     * 按比例居中裁剪并缩放到输出尺寸, 结果保存为缓存目录下的 jpg
     */
    public static class Cropper {

        private final Context context;
        private int aspectX = 1;
        private int aspectY = 1;
        private int outputX;
        private int outputY;

        private Cropper(Context context) {
            this.context = context.getApplicationContext();
        }

        public Cropper aspect(int x, int y) {
            aspectX = x;
            aspectY = y;
            return this;
        }

        public Cropper outputSize(int width, int height) {
            outputX = width;
            outputY = height;
            return this;
        }

        public void crop(Uri source, PhotoCallback callback) {
            Bitmap bitmap = null;
            try (InputStream in = context.getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                callback.onResult(null, false, e.getMessage());
                return;
            }
            if (bitmap == null || aspectX <= 0 || aspectY <= 0) {
                callback.onResult(null, false, "decode");
                return;
            }
            int width = bitmap.getWidth();
            int height = Math.min(bitmap.getHeight(), width * aspectY / aspectX);
            width = Math.min(width, height * aspectX / aspectY);
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, Math.max(width, 1), Math.max(height, 1));
            if (outputX > 0 && outputY > 0) {
                cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
            }
            File file = new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                callback.onResult(null, false, e.getMessage());
                return;
            }
            callback.onResult(Uri.fromFile(file), true, "");
        }
    }
}
