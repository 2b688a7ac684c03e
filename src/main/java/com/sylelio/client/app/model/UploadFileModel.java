/*
 * Carries the two string values, `save_key` and `url`, that Gson reads from an upload response;
 * either stays null when its key is absent.
 */
package com.sylelio.client.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadFileModel implements Serializable {

    @SerializedName("save_key")
    private String saveKey;
    @SerializedName("url")
    private String url;

    public String getSaveKey() {
        return saveKey;
    }

    public void setSaveKey(String saveKey) {
        this.saveKey = saveKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
