/*
 * Holds app configuration read from JSON with Gson: two integer login status flags, a set of
 * string entries keyed by name, and a nested feedback object. Each field maps to the key in its
 * `SerializedName`. The class and its nested type are `Serializable`, so a loaded config can be
 * written whole with Java serialization.
 */
package com.sylelio.client.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UrlConfigModel implements Serializable {

    /**
     * Both status fields are primitives and default to 0 when their key is missing, so a 0 here
     * may mean either a sent zero or no value at all.
     */
    @SerializedName("login_wechat_app_status")
    private int loginWechatAppStatus;
    @SerializedName("login_one_app_status")
    private int loginOneAppStatus;
    /**
     * Each string entry is independent and stays null when its key is absent or JSON null; nothing
     * here checks its format.
     */
    @SerializedName("article_pact")
    private String articlePact;
    @SerializedName("download_app")
    private String downloadApp;
    /**
     * Null when `feedback` is missing, so `getFeedback().getMobile()` needs a null check first.
     */
    @SerializedName("feedback")
    private FeedbackDTO feedback;
    @SerializedName("article_search")
    private String articleSearch;
    @SerializedName("article_agreement")
    private String articleAgreement;
    @SerializedName("article_about")
    private String articleAbout;
    @SerializedName("article_product")
    private String articleProduct;
    @SerializedName("article_support")
    private String articleSupport;
    @SerializedName("article_qualification")
    private String articleQualification;
    @SerializedName("article_course")
    private String articleCourse;
    @SerializedName("article_partner")
    private String articlePartner;
    @SerializedName("article_category")
    private String articleCategory;
    @SerializedName("article_contract")
    private String articleContract;
    @SerializedName("article_info")
    private String articleInfo;
    /**
     * Like the other string entries, this one is stored exactly as received, with no default.
     */
    @SerializedName("order_print")
    private String orderPrint;

    public int getLoginWechatAppStatus() {
        return loginWechatAppStatus;
    }

    public void setLoginWechatAppStatus(int loginWechatAppStatus) {
        this.loginWechatAppStatus = loginWechatAppStatus;
    }

    public int getLoginOneAppStatus() {
        return loginOneAppStatus;
    }

    public void setLoginOneAppStatus(int loginOneAppStatus) {
        this.loginOneAppStatus = loginOneAppStatus;
    }

    public String getArticlePact() {
        return articlePact;
    }

    public void setArticlePact(String articlePact) {
        this.articlePact = articlePact;
    }

    public String getDownloadApp() {
        return downloadApp;
    }

    public void setDownloadApp(String downloadApp) {
        this.downloadApp = downloadApp;
    }

    public FeedbackDTO getFeedback() {
        return feedback;
    }

    public void setFeedback(FeedbackDTO feedback) {
        this.feedback = feedback;
    }

    public String getArticleSearch() {
        return articleSearch;
    }

    public void setArticleSearch(String articleSearch) {
        this.articleSearch = articleSearch;
    }

    public String getArticleAgreement() {
        return articleAgreement;
    }

    public void setArticleAgreement(String articleAgreement) {
        this.articleAgreement = articleAgreement;
    }

    public String getArticleAbout() {
        return articleAbout;
    }

    public void setArticleAbout(String articleAbout) {
        this.articleAbout = articleAbout;
    }

    public String getArticleProduct() {
        return articleProduct;
    }

    public void setArticleProduct(String articleProduct) {
        this.articleProduct = articleProduct;
    }

    public String getArticleSupport() {
        return articleSupport;
    }

    public void setArticleSupport(String articleSupport) {
        this.articleSupport = articleSupport;
    }

    public String getArticleQualification() {
        return articleQualification;
    }

    public void setArticleQualification(String articleQualification) {
        this.articleQualification = articleQualification;
    }

    public String getArticleCourse() {
        return articleCourse;
    }

    public void setArticleCourse(String articleCourse) {
        this.articleCourse = articleCourse;
    }

    public String getArticlePartner() {
        return articlePartner;
    }

    public void setArticlePartner(String articlePartner) {
        this.articlePartner = articlePartner;
    }

    public String getArticleCategory() {
        return articleCategory;
    }

    public void setArticleCategory(String articleCategory) {
        this.articleCategory = articleCategory;
    }

    public String getArticleContract() {
        return articleContract;
    }

    public void setArticleContract(String articleContract) {
        this.articleContract = articleContract;
    }

    public String getArticleInfo() {
        return articleInfo;
    }

    public void setArticleInfo(String articleInfo) {
        this.articleInfo = articleInfo;
    }

    public String getOrderPrint() {
        return orderPrint;
    }

    public void setOrderPrint(String orderPrint) {
        this.orderPrint = orderPrint;
    }

    /**
     * Static nested and `Serializable`, so Gson can create it on its own and it can be serialized
     * along with the enclosing config.
     */
    public static class FeedbackDTO implements Serializable{

        /**
         * The only value in the nested object; it is null if the key is absent even when the
         * object itself is present.
         */
        @SerializedName("mobile")
        private String mobile;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
