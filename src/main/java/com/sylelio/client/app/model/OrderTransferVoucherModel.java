/*
 * Holds two string lists that Gson parses from transfer_voucher_arr and
 * transfer_voucher_origin_arr. Either list is null when its key is absent.
 */
package com.sylelio.client.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderTransferVoucherModel implements Serializable {

    @SerializedName("transfer_voucher_arr")
    private List<String> transferVoucherArr;
    /**
     * The two lists are separate JSON arrays. Nothing here keeps them the same length or matches
     * them index by index.
     */
    @SerializedName("transfer_voucher_origin_arr")
    private List<String> transferVoucherOriginArr;

    public List<String> getTransferVoucherArr() {
        return transferVoucherArr;
    }

    public void setTransferVoucherArr(List<String> transferVoucherArr) {
        this.transferVoucherArr = transferVoucherArr;
    }

    public List<String> getTransferVoucherOriginArr() {
        return transferVoucherOriginArr;
    }

    public void setTransferVoucherOriginArr(List<String> transferVoucherOriginArr) {
        this.transferVoucherOriginArr = transferVoucherOriginArr;
    }
}
