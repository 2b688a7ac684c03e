/*
 * Holds the after-sale return reasons that Gson parses from the config_back_reason JSON array, one
 * ConfigBackReasonDTO per reason. The list stays null when that key is missing from the JSON.
 */
package com.sylelio.client.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AfterSaleConfigModel implements Serializable {

    @SerializedName("config_back_reason")
    private List<ConfigBackReasonDTO> configBackReason;

    public List<ConfigBackReasonDTO> getConfigBackReason() {
        return configBackReason;
    }

    public void setConfigBackReason(List<ConfigBackReasonDTO> configBackReason) {
        this.configBackReason = configBackReason;
    }

    /**
     * One return reason: a key string and a show text, each null when its JSON key is missing.
     * check is false for every freshly parsed item, and only setCheck changes it.
     */
    public static class ConfigBackReasonDTO implements Serializable {

        @SerializedName("key")
        private String key;
        @SerializedName("show")
        private String show;
        // Selection state kept on the client; it is not in the JSON.
        private boolean check;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
