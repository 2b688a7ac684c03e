/*
 * Holds the fields of an update-check reply as Gson decodes them, with one private field per JSON
 * key through @SerializedName.
 */
package com.sylelio.client.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 更新model
 */
public class VersionModel implements Serializable {

    /**
     * Every field is a String, including the flag-like updateMandatory, forceUpdate and notUpdate.
     * A missing key therefore yields null, and any test on these values has to be done on text by
     * the caller. This class does no parsing or version comparison.
     */
    @SerializedName("version")
    private String version;
    @SerializedName("download_url")
    private String downloadUrl;
    @SerializedName("content")
    private String content;
    /**
     * updateMandatory and forceUpdate come from two different keys and are not reconciled here, so
     * callers choose which one to act on.
     */
    @SerializedName("update_mandatory")
    private String updateMandatory;
    @SerializedName("qrcode_url")
    private String qrcodeUrl;
    @SerializedName("time")
    private String time;
    @SerializedName("force_update")
    private String forceUpdate;
    @SerializedName("not_update")
    private String notUpdate;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdateMandatory() {
        return updateMandatory;
    }

    public void setUpdateMandatory(String updateMandatory) {
        this.updateMandatory = updateMandatory;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getNotUpdate() {
        return notUpdate;
    }

    public void setNotUpdate(String notUpdate) {
        this.notUpdate = notUpdate;
    }
}
