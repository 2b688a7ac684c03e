/*
 * Holds the pay_status string that Gson parses from the JSON. It stays null when the key is
 * missing.
 */
package com.sylelio.client.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderPayStatusModel implements Serializable {

    @SerializedName("pay_status")
    private String payStatus;

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }
}
