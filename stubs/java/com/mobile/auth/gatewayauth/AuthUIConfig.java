package com.mobile.auth.gatewayauth;

import android.widget.ImageView;

/**
 * Stand-in for the one-tap sign-in SDK's auth page style (a sign-in service, not rebuilt). No auth
 * page is ever shown here, so the style is taken and not kept.
 */
public class AuthUIConfig {

    public static class Builder {
        public Builder setCheckBoxHeight(int value) { return this; }
        public Builder setCheckBoxWidth(int value) { return this; }
        public Builder setDialogHeight(int value) { return this; }
        public Builder setDialogWidth(int value) { return this; }
        public Builder setLogBtnHeight(int value) { return this; }
        public Builder setLogBtnMarginLeftAndRight(int value) { return this; }
        public Builder setLogBtnOffsetY(int value) { return this; }
        public Builder setLogBtnTextColor(int value) { return this; }
        public Builder setLogBtnTextSize(int value) { return this; }
        public Builder setLogBtnWidth(int value) { return this; }
        public Builder setLogoHeight(int value) { return this; }
        public Builder setLogoOffsetY(int value) { return this; }
        public Builder setLogoWidth(int value) { return this; }
        public Builder setNavColor(int value) { return this; }
        public Builder setNavReturnImgHeight(int value) { return this; }
        public Builder setNavReturnImgWidth(int value) { return this; }
        public Builder setNumFieldOffsetY(int value) { return this; }
        public Builder setNumberColor(int value) { return this; }
        public Builder setNumberSize(int value) { return this; }
        public Builder setPrivacyMargin(int value) { return this; }
        public Builder setPrivacyOffsetY_B(int value) { return this; }
        public Builder setScreenOrientation(int value) { return this; }
        public Builder setSloganOffsetY(int value) { return this; }
        public Builder setSloganTextColor(int value) { return this; }
        public Builder setSloganTextSize(int value) { return this; }
        public Builder setSwitchAccTextSize(int value) { return this; }
        public Builder setSwitchOffsetY(int value) { return this; }
        public Builder setWebNavColor(int value) { return this; }
        public Builder setWebNavTextColor(int value) { return this; }
        public Builder setCheckedImgPath(String value) { return this; }
        public Builder setLogBtnBackgroundPath(String value) { return this; }
        public Builder setLogBtnText(String value) { return this; }
        public Builder setLogoImgPath(String value) { return this; }
        public Builder setNavReturnImgPath(String value) { return this; }
        public Builder setNavText(String value) { return this; }
        public Builder setPageBackgroundPath(String value) { return this; }
        public Builder setPrivacyBefore(String value) { return this; }
        public Builder setSloganText(String value) { return this; }
        public Builder setUncheckedImgPath(String value) { return this; }
        public Builder setVendorPrivacyPrefix(String value) { return this; }
        public Builder setVendorPrivacySuffix(String value) { return this; }
        public Builder setWebNavReturnImgPath(String value) { return this; }
        public Builder setCheckboxHidden(boolean value) { return this; }
        public Builder setDialogBottom(boolean value) { return this; }
        public Builder setNavHidden(boolean value) { return this; }
        public Builder setNavReturnHidden(boolean value) { return this; }
        public Builder setPrivacyState(boolean value) { return this; }
        public Builder setStatusBarHidden(boolean value) { return this; }
        public Builder setSwitchAccHidden(boolean value) { return this; }
        public Builder setAppPrivacyColor(int first, int second) { return this; }
        public Builder setAppPrivacyOne(String first, String second) { return this; }
        public Builder setAppPrivacyTwo(String first, String second) { return this; }
        public Builder setAuthPageActIn(String first, String second) { return this; }
        public Builder setAuthPageActOut(String first, String second) { return this; }
        public Builder setNavReturnScaleType(ImageView.ScaleType value) { return this; }
        /**
         * Each call returns a new, empty config, so nothing set on this builder reaches the auth
         * page, unlike the real SDK, whose config styles that page.
         */
        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
