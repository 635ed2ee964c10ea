/*
 * Shows the logged-in user's profile (avatar, nickname, background image, sex, age range and
 * introduction) and lets each item be edited. Taps on the row layouts go through onClick, which
 * either opens a popup here or starts a separate edit screen. Image edits share one pipeline:
 * option popup, permission check, camera or album, crop, OSS upload, then updateProfile sends the
 * resulting URL. The editingBg flag is set by the tapped row and then steers crop size, upload
 * type and request parameters along that path. Sex and age pickers call updateProfile directly,
 * and each successful edit stores the returned user in LiVideoApplication before refreshUserInfo
 * redraws the rows from it.
 */
package com.mobile.videonews.li.sciencevideo.act.mine;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.onekeylogin.ThirdPartyLogin;
import com.mobile.videonews.li.sciencevideo.app.LiVideoApplication;
import com.mobile.videonews.li.sciencevideo.baselist.SimpleList;
import com.mobile.videonews.li.sciencevideo.listener.PopupCallback;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.sciencevideo.api.ApiRequests;
import com.mobile.videonews.li.sciencevideo.net.request.AuthRequest;
import com.mobile.videonews.li.sciencevideo.upload2.OssImageUploader;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.FastClickUtil;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sciencevideo.util.PermissionUtils;
import com.mobile.videonews.li.sciencevideo.util.PhotoUtils;
import com.mobile.videonews.li.sciencevideo.util.UriUtils;
import com.mobile.videonews.li.sciencevideo.widget.ClarityPopupWindow;
import com.mobile.videonews.li.sciencevideo.widget.CustomTitleBar2;
import com.mobile.videonews.li.sciencevideo.widget.WheelPickerPopupWindow;
import com.mobile.videonews.li.sciencevideo.widget.actionsheet.OptionPopupWindow;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.http.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.DraweeImageLoader;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.jude.swipbackhelper.SwipeBackHelper;

import java.io.IOException;

public class PersonInfoAty extends BaseFragmentActivity implements OnClickListener {

	private CustomTitleBar2 titleBar;

	private LinearLayout userInfoLayout;
	private LinearLayout nameLayout;
	private SimpleDraweeView headImage;
	private TextView nameText;
	private SimpleDraweeView bgImage;
	private LinearLayout bgLayout;

	private LinearLayout sexLayout;
	private TextView sexText;
	private LinearLayout introLayout;
	private TextView introText;
	private WheelPickerPopupWindow agePicker;
	private LinearLayout ageLayout;
	private TextView ageText;


	/**
	 * Both option arrays are loaded in handleIntent; currentOptions points at one of them
	 * depending on the tapped row and is what showPhotoPopup hands to a newly built popup.
	 */
	String[] headImageOptions = null;
	String[] bgImageOptions = null;
	String[] currentOptions = null;
	private String uploadPath;
	/**
	 * Holds the running uploader so that startUpload can cancel it before starting another upload.
	 */
	private OssImageUploader uploadTask;
	/**
	 * When set, activity results are forwarded to it from onActivityResult.
	 */
	private ThirdPartyLogin resultHandler;
	/**
	 * Created in setViewStatus; it shows the loading overlay and the success tip over the page
	 * container.
	 */
	protected SimpleList loadingHelper;

	private OptionPopupWindow photoPopup;
	private ClarityPopupWindow sexPicker;
	private AuthRequest editRequest;

	private View popupBg;
	/**
	 * Set in onClick before the photo popup opens and read later by the crop sizing, startUpload's
	 * image type and updateProfile's choice between logo and background parameters, so it must not
	 * change between the tap and the end of the upload.
	 */
	private boolean editingBg = false;

	private String[] ageOptions;

	private String[] sexOptions;

	/**
	 * Read from the isPerfectInfo extra; when true the title bar drops the back arrow and offers a
	 * skip action instead.
	 */
	private boolean perfectInfo = false;

	private int spareInt;
	private String[] spareOptions;

	/**
	 * Lets resumeTasks tell the first resume apart from returns from the edit screens.
	 */
	private boolean firstResume = true;

	@Override
	public void initData() {
		setContentView(R.layout.activity_person_message);
	}

	@Override
	public void goBack(){
		finish();
		// Uses the same slide animations as the transitions used when this screen starts its edit
		// screens.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	@Override
	public void startTasks() {

	}

	@Override
	public void resumeTasks() {
		ScreenUtils.setStatusBar(this, true, true);
		// Redraws on every resume so the rows match the application's user info after returning
		// from the name or introduction screen.
		refreshUserInfo();
		loadingHelper.hideLoading(false);
		// In perfectInfo mode the right text starts as "跳过"; on any later resume (for example
		// after editing the nickname) it becomes "完成", while its click still just calls goBack.
		if (!firstResume && perfectInfo && titleBar != null ){
			titleBar.setRightText("完成");
		}
		firstResume = false;
	}

	@Override
	public void pauseTasks() {

	}

	@Override
	public void stopTasks() {

	}

	@Override
	public void releaseResources() {

	}

	@Override
	public void restartTasks() {

	}

	@Override
	public void initView() {

		// setViewStatus attaches listeners to these views, so they must be bound before it runs.
		titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_modify_back);
		userInfoLayout = (LinearLayout) findViewById(R.id.lv_mypage_modify_userinfo);
		nameLayout = (LinearLayout) findViewById(R.id.lv_mypage_modify_name);
		headImage = (SimpleDraweeView) findViewById(R.id.iv_mypage_modify_head);
		nameText = (TextView) findViewById(R.id.iv_mypage_modify_name);
		sexLayout = (LinearLayout) findViewById(R.id.lv_sex);
		sexText = (TextView) findViewById(R.id.tv_sex);

		introLayout = (LinearLayout) findViewById(R.id.ll_introduction);
		introText = (TextView) findViewById(R.id.tv_introduction);

		ageLayout = (LinearLayout) findViewById(R.id.lv_age);
		ageText = (TextView) findViewById(R.id.tv_age);

		bgLayout = (LinearLayout) findViewById(R.id.lv_mypage_modify_bg);
		bgImage = (SimpleDraweeView) findViewById(R.id.iv_mypage_modify_bg);
		popupBg = findViewById(R.id.share_pop_bg);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultHandler != null) {
			resultHandler.handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View view) {
		// Taps that FastClickUtil reports as too quick, keyed by this class name, are dropped, so
		// a double tap cannot open two popups or two screens.
		if (FastClickUtil.isFastClick(PersonInfoAty.class.getSimpleName())) {
			return ;
		}
		int id = view.getId();
		switch (id) {
		case R.id.lv_mypage_modify_userinfo: // 编辑用户头像
			// Head editing: clear editingBg and use the head option labels for the popup.
			editingBg = false;
			currentOptions = headImageOptions;
			showPhotoPopup();
			break;

		case R.id.lv_mypage_modify_name: // 修改用户昵称
			// The nickname currently shown is passed along as the starting value for the edit
			// screen.
			String name = nameText.getText().toString();
			Intent intent = new Intent(PersonInfoAty.this, NameEditAty.class);
			intent.putExtra("name", name);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
			break;
		case R.id.lv_sex:		//修改用户性别
			showSexPopup();
			break;
		case R.id.ll_introduction:
			//编辑用户个人介绍界面
			//已认证用户（isAuth为1）不能编辑个人介绍，弹出提醒
            if (1 == LiVideoApplication.getInstance().getUserInfo().getIsAuth()){
                showToastResource(R.string.introduction_tips);
            } else {
				Intent intent2 = new Intent(PersonInfoAty.this, IntroductionEditAty.class);
				intent2.putExtra("introduction", introText.getText().toString());
				startActivity(intent2);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
			break;
		case R.id.lv_age:		//编辑用户年龄
			showAgePopup();
			break;
		case R.id.lv_mypage_modify_bg: // 编辑背景
			// Background editing: set editingBg and use the background option labels.
			editingBg = true;
			currentOptions = bgImageOptions;
			showPhotoPopup();
			break;
		case R.id.iv_back:
			goBack();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Missing, empty or mismatched result arrays are ignored, so no action or dialog follows.
		if (grantResults == null || permissions == null || grantResults.length == 0 || permissions.length == 0
				|| grantResults.length != permissions.length) {
			return;
		}

		// Request code 2 is handled as the storage-only request from the album option; the album
		// opens only if WRITE_EXTERNAL_STORAGE is in the results and granted.
		if (requestCode == 2) {
			boolean granted = false;
			for (int i = 0; i < permissions.length; i++) {
				if (permissions[i].equals("android.permission.WRITE_EXTERNAL_STORAGE")
						&& grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					granted = true;
				}
			}
			if (granted) {
				pickFromAlbum();
			} else {
				CommonUtils.showActionDialog(this, R.string.permission_storage_start, R.string.permission_storage_start_desc, null);
			}
		} else if (requestCode == 6) {
			// Starts from the current permission state so a permission absent from the results
			// still counts; entries in the results then override it. Example: camera already
			// granted and only storage requested and granted gives both true, so takePhoto runs.
			boolean storageGranted = PermissionUtils.hasStoragePermission(this);
			boolean cameraGranted = PermissionUtils.hasCameraPermission(this);

			for (int i = 0; i < permissions.length; i++) {
				if (permissions[i].equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
					storageGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
				}
				if (permissions[i].equals("android.permission.CAMERA")) {
					cameraGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
				}
			}

			if (cameraGranted && storageGranted) {
				takePhoto();
			} else {
				// If either permission is still missing, an explanatory dialog is shown instead of
				// opening the camera.
				CommonUtils.showActionDialog(this, R.string.permission_photo_start, R.string.permission_photo_start_desc, null);
			}
		}
	}

	@Override
	public void setViewStatus() {
		// The anonymous SimpleList supplies the page's RelativeLayout as the container its loading
		// view is drawn into.
		loadingHelper = new SimpleList(this, null) {
			@Override
			public ViewGroup getContainerView() {
				return (RelativeLayout) PersonInfoAty.this.findViewById(R.id.rv_mypage_userinfo_modify);
			}

		};

		ScreenUtils.setStatusBar(this, true, true);
		ScreenUtils.setNavigationBar(this, false);
		ScreenUtils.setStatusBarVisible(this, true);
		ScreenUtils.setStatusBar(this, true, false);
		SwipeBackHelper.c(this).c(true);

		titleBar.setTitleBarBackground(getResources().getColor(R.color.li_common_white));
		// Normal mode shows a back arrow; onboarding mode hides it and shows a styled "跳过" text on
		// the right.
		if (!perfectInfo){
			titleBar.setTitleText("个人信息");
			titleBar.setLeftImageResource(R.drawable.sl_back);
		} else {
			titleBar.setTitleText("完善个人信息");
			titleBar.setLeftImageVisible(false);
			titleBar.setRightText("跳过");
			titleBar.setRightTextSize(16);
			titleBar.setRightTextColor(getResources().getColor(R.color.upload_progress_color));
		}
		titleBar.setTitleColorResource(R.color.li_common_text_color);
		titleBar.setTitleBold();
		// Both the left image and the right text call goBack, so skipping and finishing both just
		// close the screen.
		titleBar.setLeftImageClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		titleBar.setRightClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		userInfoLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		introLayout.setOnClickListener(this);
		ageLayout.setOnClickListener(this);
		bgLayout.setOnClickListener(this);

		// Refreshes the login state and redraws the rows on success; start and error are ignored,
		// leaving whatever resumeTasks already drew.
		CommonUtils.refreshLogin(new ResultCallback() {
			@Override
			public void onResult(Object t) {
				refreshUserInfo();
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onError(String errorCode, String msg) {

			}
		});

	}

	/**
	 * 根据当前的拍照文件上传文件
	 *
	 * @param path
	 */
	private void startUpload(String path) {
		// Cancels any earlier upload so only the latest picked image can reach updateProfile.
		if (uploadTask != null) {
			uploadTask.cancel();
			uploadTask = null;
		}
		// The uploader's type is 3 for the head image and 1 for the background, chosen by
		// editingBg.
		int imgType = 3;
		if (editingBg){
			imgType = 1;
		}
		loadingHelper.showLoading(true);
		uploadTask = new OssImageUploader(imgType);
		uploadTask.setListener(new OssImageUploader.ImageUploadListener() {

			@Override
			public void onSuccess(String url) {
				// On success only the image URL is sent; the loading overlay stays up until the
				// profile request's callback hides it.
				updateProfile(null, null, url);
			}

			@Override
			public void onFailure() {
				// On upload failure the overlay is hidden and a failure toast shown; the profile
				// is not touched.
				loadingHelper.hideLoading(false);
				PersonInfoAty.this.showToast(getString(R.string.edit_message_fail));
			}
		});
		uploadTask.uploadImage(path);
	}

	/**
	 * 上传文件
	 *
	 * @param filePath 已经存在的文件路径
	 */
	public void uploadImage(String filePath) throws IOException {
		// Records the path and starts the upload; the crop callbacks call this with the file path
		// of the cropped image.
		uploadPath = filePath;
		startUpload(filePath);
	}


	
	@Override
	public void handleIntent(Intent intent) {
		headImageOptions = getResources().getStringArray(R.array.headimage_select);
		bgImageOptions = getResources().getStringArray(R.array.backgroundimage_select);
		sexOptions = getResources().getStringArray(R.array.sex_select);
		ageOptions = getResources().getStringArray(R.array.age_select);
		// setViewStatus and resumeTasks both branch on this flag.
		perfectInfo = getIntent().getBooleanExtra("isPerfectInfo", false);
	}

	/**
	 * 判断sd卡是否已挂载
	 * @return 已挂载则返回true
	 */
	public static boolean isSdcardMounted() {
		// Used by takePhoto to require mounted external storage before starting the camera.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * 刷新用户信息展示
	 */
	private void refreshUserInfo() {
		// If no user is logged in the rows are left unchanged.
		if (!LiVideoApplication.getInstance().isLoggedIn()) {
			return;
		}
		UserInfo userInfo = LiVideoApplication.getInstance().getUserInfo();
		// A null user is replaced by an empty UserInfo so the getters below have an object to
		// read; invalidate is called in both branches.
		if (userInfo == null) {
			userInfo = new UserInfo();
			userInfo.invalidate();
		}else{
			userInfo.invalidate();
		}
        FrescoImageLoader.loadFitImage(headImage, userInfo.getLogo(), R.drawable.head_def_user, CommonUtils.getColor2(R.color.li_common_white));
		nameText.setText(userInfo.getNickname());
		float radius = ScreenUtils.dp2px(4);
		DraweeImageLoader.loadRoundedImage(bgImage, userInfo.getBgImage(), ScalingUtils.ScaleType.CENTER_CROP, R.drawable.tab_mine_bg,
				radius, radius, radius, radius, null);
		// Sex code "1" shows 男 and "2" shows 女; any other value, including the "3" sent by the sex
		// picker's third option, shows an empty label.
		if("1".equals(userInfo.getSex())){
            sexText.setText("男");
        }else if("2".equals(userInfo.getSex())){
            sexText.setText("女");
        }else{
            sexText.setText("");
        }
		// The age row's text is hidden entirely when no age range is stored.
		if (!TextUtils.isEmpty(userInfo.getAgeRange())){
			ageText.setVisibility(View.VISIBLE);
			ageText.setText(userInfo.getAgeRange());
		} else {
			ageText.setVisibility(View.GONE);
		}
		introText.setText(userInfo.getSignature());
	}

	/**
	 * 更新用户信息（单项修改用户信息）
	 *
	 * @param sex            性别
	 * @param age			年龄
	 * @param uploadImageUrl 图片
	 */
	private void updateProfile(final String sex, String age, final String uploadImageUrl) {
		// Cancels a pending edit so only the latest request's response updates the user.
		if (editRequest != null) {
			editRequest.cancel();
			editRequest = null;
		}
		// One uploaded URL goes to exactly one slot: with editingBg true and URL u, bgImage gets u
		// and logo gets null; for sex or age edits the URL is null, so both stay null.
		String bgImageUrl = uploadImageUrl;
		String logoUrl = uploadImageUrl;

		// 根据当前要编辑的图片(bgImage/headImage)传递不同的参数
		if (editingBg) {
			logoUrl = null;
		} else {
			bgImageUrl = null;
		}
		// Only the sex, logo, age and background slots are filled here; every other argument is
		// passed as null.
		editRequest = ApiRequests
				.editUserInfo(null, null, null, sex, null, null, null, null, null, logoUrl, age, bgImageUrl, new ResultCallback<LoginProtocol>() {

					@Override
					public void onResult(LoginProtocol protocol) {
						loadingHelper.hideLoading(false);
						// The returned user replaces the application's copy before the rows are
						// redrawn from it.
						LiVideoApplication.getInstance().setUserInfo(protocol.getData());
						refreshUserInfo();
						loadingHelper.showTip(R.string.edit_message_success);
					}

					@Override
					public void onError(String errorCode, String msg) {
						loadingHelper.hideLoading(false);
						// Error code "-10086" shows the edit-failed message; any other code shows
						// the edit_tips message.
						if (errorCode.equals("-10086")) {
							PersonInfoAty.this.showToast(getString(R.string.edit_message_fail));
						} else {
							PersonInfoAty.this.showToast(getString(R.string.edit_tips));
						}
					}

					@Override
					public void onStart() {
						// The overlay is shown when the request starts, which also covers sex and
						// age edits that never went through startUpload.
						loadingHelper.showLoading(true);
					}
				});
	}

	/**
	 * 显示用户的照片设置弹框内容
	 */
	private void showPhotoPopup() {
		// Built lazily, but onPopupDismiss nulls it, so each opening after a dismiss builds a new
		// popup with the currentOptions of that moment, and head and background labels do not
		// carry over.
		if (photoPopup == null) {
			photoPopup = new OptionPopupWindow(this, "", currentOptions);
			photoPopup
					.setOptionClickListener(new OptionPopupWindow.OnOptionClickListener() {

						@Override
						public boolean onOptionClick(View view, int position) {
							// Option 0 takes a photo and needs storage and camera permission;
							// option 1 opens the album and needs storage. When permission is
							// missing, onRequestPermissionsResult resumes the matching action
							// after the user answers.
							if (position == 0) {
								if (!PermissionUtils.hasStorageAndCameraPermissions(PersonInfoAty.this)) {
									PermissionUtils.requestStorageAndCameraPermissions(PersonInfoAty.this);
								} else {
									takePhoto();
								}
							} else if (position == 1) {
								if (!PermissionUtils.hasStoragePermission(PersonInfoAty.this)) {
									PermissionUtils.requestStoragePermission(PersonInfoAty.this);
								} else {
									pickFromAlbum();
								}
							}
							return false;
						}
					});
		}
		// The callback is set on every show; it shows the dim background while the popup is
		// visible and hides it on dismiss.
		photoPopup.setCallback(new PopupCallback() {
			@Override
			public void onPopupShow() {
				popupBg.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPopupDismiss() {
				photoPopup = null;
				if (popupBg != null) {
					popupBg.setVisibility(View.GONE);
				}
			}
		});
		// Anchored to the bottom of the page container, offset 70dp.
		photoPopup.showAt(findViewById(R.id.rv_mypage_userinfo_modify), Gravity.BOTTOM, 0, ScreenUtils.dp2px(70));
	}

	/**
	 * 打开相册获取图片
	 */
	private void pickFromAlbum() {
		PhotoUtils.pickFromAlbum(PersonInfoAty.this, new PhotoUtils.PhotoCallback() {
			@Override
			public void onResult(Uri result, boolean isSuccess, String message) {
				// A null result or empty path ends the flow with no message.
				if (result != null && !TextUtils.isEmpty(result.getPath())) {
					// 1. 从相册获取后裁剪
					boolean isBg = editingBg;
					// Background crops use a 750:480 ratio and a 750×480 output; head crops use
					// 1:1 and 300×300.
					int xRatio = isBg ? 750 : 1;
					int yRatio = isBg ? 480 : 1;
					int outputX = isBg ? 750 : 300;
					int outputY = isBg ? 480 : 300;
					PhotoUtils.with(PersonInfoAty.this).aspect(xRatio, yRatio)
							.outputSize(outputX, outputY).crop(result, new PhotoUtils.PhotoCallback() {
						@Override
						public void onResult(Uri result, boolean isSuccess, String message) {
							if (result != null && !TextUtils.isEmpty(result.getPath())) {
								// 2. 上传裁剪后的图片
								String path = UriUtils.getFilePath(PersonInfoAty.this, result);
								try {
									uploadImage(path);
								} catch (IOException e) {
									e.printStackTrace();
									showToastResource(R.string.useredit_uploadimg_fail);
								}
							}
						}
					});
				}
			}
		});
	}


	private void takePhoto() {
		// Without mounted external storage the camera is not started and the sdcard_tips toast is
		// shown.
		if (isSdcardMounted()) {
			PhotoUtils.takePhoto(PersonInfoAty.this, new PhotoUtils.PhotoCallback() {
						@Override
						public void onResult(Uri result, boolean isSuccess, String message) {
							if (result != null && !TextUtils.isEmpty(result.getPath())) {
								// 1. 拍照后裁剪
								boolean isBg = editingBg;
								// Same crop sizing as the album path: 750×480 for backgrounds,
								// 300×300 square for the head.
								int xRatio = isBg ? 750 : 1;
								int yRatio = isBg ? 480 : 1;
								int outputX = isBg ? 750 : 300;
								int outputY = isBg ? 480 : 300;
								PhotoUtils.with(PersonInfoAty.this).aspect(xRatio, yRatio)
										.outputSize(outputX, outputY).crop(result, new PhotoUtils.PhotoCallback() {
									@Override
									public void onResult(Uri result, boolean isSuccess, String message) {
										if (result != null && !TextUtils.isEmpty(result.getPath())) {
											// 2. 上传裁剪后的图片
											String path = UriUtils.getFilePath(PersonInfoAty.this, result);
											try {
												uploadImage(path);
											} catch (IOException e) {
												e.printStackTrace();
												showToastResource(R.string.useredit_uploadimg_fail);
											}
										}
									}
								});
							}
					}
			});
		} else {
			showToast(this.getString(R.string.sdcard_tips));
		}
	}

	private void showSexPopup() {
		// The sex picker is built once and kept for later showings, unlike the photo popup.
		if (sexPicker == null) {
			sexPicker = new ClarityPopupWindow(this, sexOptions);
			sexPicker.setClickInterceptor(new ClarityPopupWindow.ClarityClickInterceptor() {

				@Override
				public boolean intercept(View v, int position) {
					// Picker positions 0, 1 and 2 send sex codes "1", "2" and "3"; other positions
					// send nothing.
					switch (position){
						case 0:
							updateProfile("1",null,null);
							break;
						case 1:
							updateProfile("2",null,null);
							break;
						case 2:
							updateProfile("3",null,null);
						default:
							break;
					}
					return false;
				}
			});
		}
		sexPicker.showAtPosition(findViewById(R.id.rv_mypage_userinfo_modify), Gravity.BOTTOM, 0, 0);
	}

    private void showAgePopup() {
		if (agePicker == null) {
			// The age picker is built once from the age_select labels and reused.
			agePicker = new WheelPickerPopupWindow(this, getResources().getString(R.string.choose_age), ageOptions);
			agePicker.setOnIndexSelectedListener(new WheelPickerPopupWindow.OnIndexSelectedListener() {

				@Override
				public void onIndexSelected(int index) {
					// The option label itself is sent as the age range, so the stored AgeRange
					// equals one of ageOptions, which is what the preselection below matches.
					String age = ageOptions[index];
					//传递的是AgeRange所需要的年龄段
					updateProfile(null,age,null);
				}
			});
		}
		UserInfo userInfo = LiVideoApplication.getInstance().getUserInfo();
		// Preselects the stored range. For example, if it matches ageOptions[2], the wheel starts
		// at index 2; with no stored range it starts at 0; a value matching no option leaves the
		// previous index.
		if (!TextUtils.isEmpty(userInfo.getAgeRange())) {
			for (int i = 0; i < ageOptions.length; i++){
				if (ageOptions[i].equals(userInfo.getAgeRange())){
					agePicker.setCurrentIndex(i);
					break;
				}
			}
		} else {
			agePicker.setCurrentIndex(0);
		}
		// Makes touches outside the picker reach the popup window before it is shown at the bottom
		// of the page container.
		agePicker.setOutsideTouchable(true);
		agePicker.showAtLocation((View) findViewById(R.id.rv_mypage_userinfo_modify), Gravity.BOTTOM, 0, 0);
	}

}
