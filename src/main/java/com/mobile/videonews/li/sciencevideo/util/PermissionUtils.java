/*
 * Checks and requests Android runtime permissions for fixed groups: storage, camera, audio, coarse
 * location, phone state and contacts. Every check comes down to hasPermission, which asks
 * ContextCompat whether one permission is granted, and to getDeniedPermissions, which narrows an
 * array to the permissions not yet granted. Most request helpers ask only for those denied
 * permissions. A request goes out through ActivityCompat on the Context cast to an Activity, or
 * through Fragment.requestPermissions, and carries one of the REQUEST_CODE constants. The answer
 * comes later in the caller's onRequestPermissionsResult, where isGranted and
 * handlePermissionResult sort it into granted, denied, or denied with no rationale to show, and
 * report it through PermissionCallback.
 */
package com.mobile.videonews.li.sciencevideo.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

///////////////////////////////////////////////////////////////////////////
// 权限相关
///////////////////////////////////////////////////////////////////////////
/**
 * <pre>
 *     Warning     : 所有权限的申请和检查 需要在3种情况
 *     1.{@link androidx.appcompat.app.AppCompatActivity}、
 *     {@link androidx.fragment.app.FragmentActivity}、
 *     {@link android.app.Activity}的子类中调用
 *     2.继承自{@link androidx.fragment.app.FragmentActivity}、
 *     {@link android.app.Activity}的{@link Fragment}中调用
 *     3.需要在{@link androidx.fragment.app.FragmentActivity#onRequestPermissionsResult(int, String[], int[])}
 *     和{@link androidx.fragment.app.Fragment#onRequestPermissionsResult(int, String[], int[])}中调用
 * </pre>
 */
public class PermissionUtils {

    /**
     * requestCode
     */
    public static final int REQUEST_CODE_LOCATION = 1;
    public static final int REQUEST_CODE_STORAGE = 2;
    public static final int REQUEST_CODE_MEDIA = 3;
    public static final int REQUEST_CODE_PHONE_STATE = 4;
    /**
     * READ_PHONE_STATE is requested under code 4 by requestPhoneStatePermission and under code 5
     * by requestPhoneStatePermissionAlt, so a result handler can tell which entry point asked.
     */
    public static final int REQUEST_CODE_PHONE_STATE_ALT = 5;
    public static final int REQUEST_CODE_CAMERA_STORAGE = 6;
    public static final int REQUEST_CODE_RESERVED = 7;
    public static final int REQUEST_CODE_CONTACTS = 8;

    /**
     * 检查摄像头和存储权限
     */
    public static boolean checkStorageAndCameraPermission(Fragment fragment) {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        // True only when the denied list is empty, meaning both permissions are granted.
        boolean hasPermissions = getDeniedPermissions(fragment.getContext(), permissions).size() == 0;
        if (!hasPermissions) {
            String[] _permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };

            // Both permissions are requested even when one is already granted. The answer arrives
            // in this Fragment's onRequestPermissionsResult with code 6, and the false return
            // tells the caller to wait for it.
            fragment.requestPermissions(_permissions,
                    PermissionUtils.REQUEST_CODE_CAMERA_STORAGE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 检查联系人权限
     */
    public static boolean checkContactsPermission(Fragment fragment) {
        boolean hasPermissions = hasPermission(fragment.getContext(), Manifest.permission.READ_CONTACTS);
        if (!hasPermissions) {
            String[] _permissions = new String[]{
                    Manifest.permission.READ_CONTACTS
            };

            // The answer comes back to the Fragment with code 8; until then the caller gets false.
            fragment.requestPermissions(_permissions,
                    PermissionUtils.REQUEST_CODE_CONTACTS);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 检查存储空间权限
     */
    public static boolean checkStoragePermission(Fragment fragment) {
        boolean hasPermission = hasPermission(fragment.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasPermission) {
            // Requested on the Fragment, not its Activity, so the result with code 2 is delivered
            // to the Fragment's onRequestPermissionsResult.
            fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_STORAGE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 是否已获取摄像头和存储权限
     *
     * @param context
     * @return 是否已获取权限
     */
    public static boolean hasStorageAndCameraPermissions(Context context) {
        // One denied permission, for example CAMERA alone, leaves a one-element list and gives
        // false.
        return getDeniedPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}).size() == 0;
    }

    /**
     * 是否已获取读取与写入存储权限
     * @param context
     * @return 是否已获取权限
     */
    public static boolean hasStorageReadWritePermissions(Context context) {
        return getDeniedPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}).size() == 0;
    }

    /**
     * 是否已获取记录音频权限
     * @param context
     * @return 是否已获取权限
     */
    public static boolean hasRecordAudioPermission(Context context) {
        return hasPermission(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean hasCoarseLocationPermission(Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * 是否已获取所有手机相关权限
     * @param context
     * @return 是否已获取权限
     */
    public static boolean hasAllPhoneStatePermissions(Context context) {
        // The group has a single member, so this returns the same answer as
        // hasReadPhoneStatePermission.
        return getDeniedPermissions(context, new String[]{
                Manifest.permission.READ_PHONE_STATE
        }).size() == 0;
    }

    /**
     * 是否已获取媒体相关权限
     *
     * @param context
     * @return 是否已获取权限
     */
    public static boolean hasMediaPermissions(Context context) {
        // All four permissions must be granted; any single denial makes the list non-empty and the
        // result false.
        return getDeniedPermissions(context, new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}).size() == 0;
    }

    /**
     * 申请读取手机相关权限
     * @param context
     */
    public static void requestPhoneStatePermission(Context context) {
        // Only the permissions still denied are asked for. If none are denied, no request is
        // made.
        requestPermissionsIfNeeded(context, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_PHONE_STATE);
    }

    /**
     * 申请粗略定位权限
     * @param context
     */
    public static void requestCoarseLocationPermission(Context context) {
        // The Context must be an Activity, because the request path casts it. If the permission is
        // already granted, nothing is sent and no result callback follows.
        requestPermissionIfNeeded(context, Manifest.permission.ACCESS_COARSE_LOCATION, REQUEST_CODE_LOCATION);
    }

    /**
     * 申请读取手机状态权限
     * @param context
     */
    public static void requestPhoneStatePermissionAlt(Context context) {
        requestPermissionIfNeeded(context, Manifest.permission.READ_PHONE_STATE, REQUEST_CODE_PHONE_STATE_ALT);
    }

    /**
     * 申请存储和摄像头权限
     */
    public static void requestStorageAndCameraPermissions(Context context) {
        // If only CAMERA is denied, only CAMERA is requested under code 6.
        requestPermissionsIfNeeded(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA_STORAGE);
    }

    /**
     * 申请存储空间权限
     */
    public static void requestStoragePermission(Context context) {
        requestPermissionIfNeeded(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE_STORAGE);
    }

    /**
     * 申请媒体相关权限
     *
     * @param context
     */
    public static void requestMediaPermissions(Context context) {
        // For example, with CAMERA granted and the other three denied, a three-permission request
        // goes out under code 3.
        requestPermissionsIfNeeded(context, new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_MEDIA);
    }

    /**
     * 打开应用详情设置界面
     *
     * @param context
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets this start from a non-Activity Context, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 2.3及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package" URI names this app, so the settings screen opens on this app's own
            // details page.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            // 2.2及以下
            intent.setAction(Intent.ACTION_VIEW);
            // On SDK 8 and below the settings class is targeted directly, and the package name is
            // passed as an extra. The two branches between them cover every SDK level.
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName",
                    context.getPackageName());
        }
        context.startActivity(intent);
    }

    /**
     * 是否已获取存储相关权限
     */
    public static boolean hasStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 是否已获取设备获取IMEI码权限
     */
    public static boolean hasReadPhoneStatePermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }
    /**
     * 是否已获取摄像头权限
     */
    public static boolean hasCameraPermission(Context context) {
        return hasPermission(context, Manifest.permission.CAMERA);
    }
    /**
     * 是否已获取权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // Only PERMISSION_GRANTED counts; any other result, such as PERMISSION_DENIED, gives
        // false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请权限
     */
    public static void requestPermission(Context context, String permission, int requestCode) {
        // Precondition: the Context must be an Activity, or the cast throws ClassCastException.
        // The result is delivered to that Activity's onRequestPermissionsResult under requestCode.
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
    }

    /**
     * 申请多个权限
     */
    public static void requestPermissions(Context context, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }


    /**
     * 判断上次是否拒绝了权限申请
     */
    public static boolean shouldShowRationale(Context context, String permission) {
        // The platform returns true after a plain denial. It returns false both when the
        // permission was never requested and when the user chose not to be asked again, so callers
        // that read false as "don't ask" also treat never-requested permissions that way.
        boolean shouldShowRequest = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
        if (shouldShowRequest) {
            return true;
        }
        return false;
    }

    /**
     * 获取被拒绝申请权限的权限
     */
    public static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        // Keeps the input order; a permission listed twice and not granted appears twice in the
        // result.
        for (int i = 0; i < permissions.length; i++) {
            if (!hasPermission(context, permissions[i])) {
                deniedPermissions.add(permissions[i]);
            }
        }
        return deniedPermissions;
    }

    /**
     * 检查多个权限 权限回调（回调返回全部申请的权限，任一权限不再提示即视为不再提示）
     */
    public static void checkRequestedPermissionsWithCallback(Context context,
                                                             String[] permissions,
                                                             PermissionCallback callback) {
        List<String> deniedPermissions = getDeniedPermissions(context, permissions);
        if (deniedPermissions.size() != 0) {
            // Starts false. The first denied permission that has no rationale to show turns it
            // true. For example, CAMERA denied with a rationale and RECORD_AUDIO denied without
            // one gives the don't-ask outcome.
            boolean alreadyTurnDownAndDontAsk = false;
            for (int i = 0; i < deniedPermissions.size(); i++) {
                if (!shouldShowRationale(context, deniedPermissions.get(i))) {
                    alreadyTurnDownAndDontAsk = true;
                    break;
                }
            }
            if (alreadyTurnDownAndDontAsk) {
                // Both callbacks receive the full requested array, including any permissions
                // already granted, not only the denied ones.
                callback.onUserHasAlreadyTurnedDownAndDontAsk(permissions);
                return;
            }
            callback.onUserHasAlreadyTurnedDown(permissions);
            return;
        }
        // Reached only when no requested permission is denied.
        callback.onHasPermission();
    }

    /**
     * 申请被拒绝的权限
     */
    public static void requestDeniedPermissions(Context context,
                                                List deniedPermissions,
                                                int requestCode) {
        // The raw List is copied into a String[]; a non-String element makes toArray throw
        // ArrayStoreException.
        requestPermissions(context,
                (String[]) deniedPermissions.toArray(
                        new String[deniedPermissions.size()]), requestCode);
    }

    /**
     * 申请权限（没有权限才申请）
     */
    public static void requestPermissionIfNeeded(Context context, String permission, int requestCode) {
        // When the permission is already granted, nothing is requested and no
        // onRequestPermissionsResult call will follow.
        if (!hasPermission(context, permission)) {
            requestPermission(context, permission, requestCode);
        }
    }

    /**
     * 申请多个权限（没有权限才申请）
     */
    public static void requestPermissionsIfNeeded(Context context,
                                                  String[] permissions,
                                                  int requestCode) {
        List deniedPermissions = getDeniedPermissions(context, permissions);
        // An empty denied list means no request is made, so the caller gets no result callback in
        // that case.
        if (deniedPermissions.size() != 0) {
            requestDeniedPermissions(context, deniedPermissions, requestCode);
        }
    }

    /**
     * 检查权限 权限回调
     */
    public static void checkPermissionWithCallback(Context context,
                                                   String permission,
                                                   PermissionCallback callback) {
        if (hasPermission(context, permission)) {
            callback.onHasPermission();
        } else {
            // A permission that was never requested also has no rationale, so it lands in the
            // don't-ask branch.
            if (shouldShowRationale(context, permission)) {
                callback.onUserHasAlreadyTurnedDown(permission);
            } else {
                callback.onUserHasAlreadyTurnedDownAndDontAsk(permission);
            }
        }
    }

    /**
     * 检查多个权限 权限回调（所有被拒绝的权限都不再提示才视为不再提示）
     */
    public static void checkPermissionsWithCallback(Context context,
                                                    String[] permissions,
                                                    PermissionCallback callback) {
        List deniedPermissions = getDeniedPermissions(context, permissions);
        if (deniedPermissions.size() != 0) {
            // Starts true. A single denied permission that still shows a rationale makes it false.
            // For example, CAMERA with a rationale and RECORD_AUDIO without one gives
            // onUserHasAlreadyTurnedDown.
            boolean alreadyTurnDownAndDontAsk = true;
            for (int i = 0; i < deniedPermissions.size(); i++) {
                if (shouldShowRationale(context, (String) deniedPermissions.get(i))) {
                    alreadyTurnDownAndDontAsk = false;
                    break;
                }
            }
            // Unlike checkRequestedPermissionsWithCallback, the callbacks here receive only the
            // denied permissions.
            String[] denied = (String[]) deniedPermissions.toArray(
                    new String[deniedPermissions.size()]);
            if (alreadyTurnDownAndDontAsk) {
                callback.onUserHasAlreadyTurnedDownAndDontAsk(denied);
            } else {
                callback.onUserHasAlreadyTurnedDown(denied);
            }
        } else {
            callback.onHasPermission();
        }
    }

    /**
     * 申请某权限 授予回调
     */
    public static void requestPermissionWithGrantedCallback(Context context,
                                                            String permission,
                                                            int requestCode,
                                                            PermissionGrantedCallback callback) {
        // The callback runs at once only when the permission is already granted. Otherwise the
        // grant arrives through onRequestPermissionsResult, and this callback is not invoked.
        if (hasPermission(context, permission)) {
            callback.onHasPermission();
        } else {
            requestPermission(context, permission, requestCode);
        }
    }

    /**
     * 申请多个权限 授予回调
     */
    public static void requestPermissionsWithGrantedCallback(Context context,
                                                             String[] permissions,
                                                             int requestCode,
                                                             PermissionGrantedCallback grantedCallback) {
        List<String> deniedPermissions = getDeniedPermissions(context, permissions);
        if (deniedPermissions.size() == 0) {
            grantedCallback.onHasPermission();
        } else {
            // Only the denied subset is requested. The callback is not called on this path; the
            // caller must handle the result under requestCode.
            requestDeniedPermissions(context, deniedPermissions, requestCode);
        }
    }

    /**
     * 判断授权是否成功
     */
    public static boolean isGranted(int[] grantResults) {
        // Looks only at the first result, so it suits single-permission requests. An empty array,
        // as returned for an interrupted request, gives false.
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 处理权限授权情况 权限回调
     */
    public static void handlePermissionResult(Context context,
                                              String permission,
                                              int[] grantResults,
                                              PermissionCallback callback) {
        if (isGranted(grantResults)) {
            callback.onHasPermission();
        } else {
            // After a denial, the rationale flag separates a plain refusal from a refusal with
            // "don't ask again".
            if (shouldShowRationale(context, permission)) {
                callback.onUserHasAlreadyTurnedDown(permission);
            } else {
                callback.onUserHasAlreadyTurnedDownAndDontAsk(permission);
            }
        }
    }

    /**
     * 权限授权回调
     */
    public interface PermissionCallback {
        /**
         * 拥有该权限
         */
        void onHasPermission();

        /**
         * 上次被拒绝 并且不再提示
         */
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);

        /**
         * 上次被拒绝
         */
        void onUserHasAlreadyTurnedDown(String... permission);
    }

    /**
     * 权限授予回调
     */
    public interface PermissionGrantedCallback {
        /**
         * 拥有该权限
         */
        void onHasPermission();
    }
}
