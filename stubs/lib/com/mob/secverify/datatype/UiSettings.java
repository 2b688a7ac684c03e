// Plain stand-in for Mob SecVerify (carrier one-click login, which needs the carrier's SDK and a
// SIM and cannot be had here). Holds the look of the authorization page as the app sets it; as no
// page can be shown without the carrier service, nothing draws it.
package com.mob.secverify.datatype;

public class UiSettings {

    private int agreementUncheckHintType;
    private int navColorId;
    private boolean navTransparent;
    private boolean navHidden;
    private int navCloseImgId;
    private boolean navCloseImgHidden;
    private int logoImgId;
    private boolean logoHidden;
    private int logoWidth;
    private int logoHeight;
    private boolean switchAccHidden;
    private int loginBtnImgId;
    private int loginBtnTextColorId;
    private int loginBtnWidth;
    private int loginBtnHeight;
    private boolean checkboxHidden;
    private int checkboxImgId;
    private boolean checkboxDefaultState;
    private boolean agreementHidden;
    private int cusAgreementNameId1;
    private String cusAgreementUrl1;
    private int cusAgreementColor1;
    private int cusAgreementNameId2;
    private String cusAgreementUrl2;
    private int cusAgreementColor2;
    private boolean agreementGravityLeft;
    private int agreementBaseTextColorId;
    private int sloganOffsetY;
    private boolean immersiveTheme;
    private boolean immersiveStatusTextColorBlack;
    private String agreementUncheckHintText;
    private String agreementTextStart;
    private String agreementTextEnd;
    private String agreementCmccText;
    private String agreementCuccText;
    private String agreementCtccText;
    private int agreementColorId;

    private UiSettings() {
    }

    public static class Builder {

        private final UiSettings settings = new UiSettings();

        public Builder setAgreementUncheckHintType(int agreementUncheckHintType) {
            settings.agreementUncheckHintType = agreementUncheckHintType;
            return this;
        }

        public Builder setNavColorId(int navColorId) {
            settings.navColorId = navColorId;
            return this;
        }

        public Builder setNavTransparent(boolean navTransparent) {
            settings.navTransparent = navTransparent;
            return this;
        }

        public Builder setNavHidden(boolean navHidden) {
            settings.navHidden = navHidden;
            return this;
        }

        public Builder setNavCloseImgId(int navCloseImgId) {
            settings.navCloseImgId = navCloseImgId;
            return this;
        }

        public Builder setNavCloseImgHidden(boolean navCloseImgHidden) {
            settings.navCloseImgHidden = navCloseImgHidden;
            return this;
        }

        public Builder setLogoImgId(int logoImgId) {
            settings.logoImgId = logoImgId;
            return this;
        }

        public Builder setLogoHidden(boolean logoHidden) {
            settings.logoHidden = logoHidden;
            return this;
        }

        public Builder setLogoWidth(int logoWidth) {
            settings.logoWidth = logoWidth;
            return this;
        }

        public Builder setLogoHeight(int logoHeight) {
            settings.logoHeight = logoHeight;
            return this;
        }

        public Builder setSwitchAccHidden(boolean switchAccHidden) {
            settings.switchAccHidden = switchAccHidden;
            return this;
        }

        public Builder setLoginBtnImgId(int loginBtnImgId) {
            settings.loginBtnImgId = loginBtnImgId;
            return this;
        }

        public Builder setLoginBtnTextColorId(int loginBtnTextColorId) {
            settings.loginBtnTextColorId = loginBtnTextColorId;
            return this;
        }

        public Builder setLoginBtnWidth(int loginBtnWidth) {
            settings.loginBtnWidth = loginBtnWidth;
            return this;
        }

        public Builder setLoginBtnHeight(int loginBtnHeight) {
            settings.loginBtnHeight = loginBtnHeight;
            return this;
        }

        public Builder setCheckboxHidden(boolean checkboxHidden) {
            settings.checkboxHidden = checkboxHidden;
            return this;
        }

        public Builder setCheckboxImgId(int checkboxImgId) {
            settings.checkboxImgId = checkboxImgId;
            return this;
        }

        public Builder setCheckboxDefaultState(boolean checkboxDefaultState) {
            settings.checkboxDefaultState = checkboxDefaultState;
            return this;
        }

        public Builder setAgreementHidden(boolean agreementHidden) {
            settings.agreementHidden = agreementHidden;
            return this;
        }

        public Builder setCusAgreementNameId1(int cusAgreementNameId1) {
            settings.cusAgreementNameId1 = cusAgreementNameId1;
            return this;
        }

        public Builder setCusAgreementUrl1(String cusAgreementUrl1) {
            settings.cusAgreementUrl1 = cusAgreementUrl1;
            return this;
        }

        public Builder setCusAgreementColor1(int cusAgreementColor1) {
            settings.cusAgreementColor1 = cusAgreementColor1;
            return this;
        }

        public Builder setCusAgreementNameId2(int cusAgreementNameId2) {
            settings.cusAgreementNameId2 = cusAgreementNameId2;
            return this;
        }

        public Builder setCusAgreementUrl2(String cusAgreementUrl2) {
            settings.cusAgreementUrl2 = cusAgreementUrl2;
            return this;
        }

        public Builder setCusAgreementColor2(int cusAgreementColor2) {
            settings.cusAgreementColor2 = cusAgreementColor2;
            return this;
        }

        public Builder setAgreementGravityLeft(boolean agreementGravityLeft) {
            settings.agreementGravityLeft = agreementGravityLeft;
            return this;
        }

        public Builder setAgreementBaseTextColorId(int agreementBaseTextColorId) {
            settings.agreementBaseTextColorId = agreementBaseTextColorId;
            return this;
        }

        public Builder setSloganOffsetY(int sloganOffsetY) {
            settings.sloganOffsetY = sloganOffsetY;
            return this;
        }

        public Builder setImmersiveTheme(boolean immersiveTheme) {
            settings.immersiveTheme = immersiveTheme;
            return this;
        }

        public Builder setImmersiveStatusTextColorBlack(boolean immersiveStatusTextColorBlack) {
            settings.immersiveStatusTextColorBlack = immersiveStatusTextColorBlack;
            return this;
        }

        public Builder setAgreementUncheckHintText(String agreementUncheckHintText) {
            settings.agreementUncheckHintText = agreementUncheckHintText;
            return this;
        }

        public Builder setAgreementTextStart(String agreementTextStart) {
            settings.agreementTextStart = agreementTextStart;
            return this;
        }

        public Builder setAgreementTextEnd(String agreementTextEnd) {
            settings.agreementTextEnd = agreementTextEnd;
            return this;
        }

        public Builder setAgreementCmccText(String agreementCmccText) {
            settings.agreementCmccText = agreementCmccText;
            return this;
        }

        public Builder setAgreementCuccText(String agreementCuccText) {
            settings.agreementCuccText = agreementCuccText;
            return this;
        }

        public Builder setAgreementCtccText(String agreementCtccText) {
            settings.agreementCtccText = agreementCtccText;
            return this;
        }

        public Builder setAgreementColorId(int agreementColorId) {
            settings.agreementColorId = agreementColorId;
            return this;
        }

        public UiSettings build() {
            return settings;
        }
    }
}
