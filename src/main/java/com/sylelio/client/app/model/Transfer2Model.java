/*
 * Maps a JSON response holding an integer `code` and a nested `data` object, parsed with Gson
 * through the keys in each `SerializedName`. `data` splits into a total-amount group with three
 * text values and a transfer-configuration group with account and contact details. Every level is
 * `Serializable` so the whole tree can be written with Java serialization.
 */
package com.sylelio.client.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Each nested class must also be `Serializable`; a non-serializable member with a non-null value
 * would make serializing this object throw `NotSerializableException`.
 */
public class Transfer2Model implements Serializable {

    /**
     * Being a primitive, `code` reads 0 when the key is missing, so 0 cannot be told apart from an
     * absent code.
     */
    @SerializedName("code")
    private int code;
    /**
     * Null when `data` is missing or JSON null, so a chain such as `getData().getTotalAmount()`
     * needs a null check at each step.
     */
    @SerializedName("data")
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Static nested so Gson can build it without an enclosing instance; either group inside may be
     * null on its own.
     */
    public static class DataDTO implements Serializable {

        @SerializedName("total_amount")
        private TotalAmountDTO totalAmount;
        @SerializedName("transfer_config")
        private TransferConfigDTO transferConfig;

        public TotalAmountDTO getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(TotalAmountDTO totalAmount) {
            this.totalAmount = totalAmount;
        }

        public TransferConfigDTO getTransferConfig() {
            return transferConfig;
        }

        public void setTransferConfig(TransferConfigDTO transferConfig) {
            this.transferConfig = transferConfig;
        }

        /**
         * The three amounts stay text; nothing here orders, validates or adds them, so `"10.5"`
         * and `"abc"` are stored alike.
         */
        public static class TotalAmountDTO implements Serializable{

            @SerializedName("start")
            private String start;
            @SerializedName("mid")
            private String mid;
            @SerializedName("end")
            private String end;

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getMid() {
                return mid;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }
        }

        /**
         * Every value is an optional string, null when its key is absent, so a screen reading them
         * must handle each one being missing independently.
         */
        public static class TransferConfigDTO implements Serializable{

            @SerializedName("transfer_user")
            private String transferUser;
            @SerializedName("transfer_account_bank")
            private String transferAccountBank;
            @SerializedName("transfer_account")
            private String transferAccount;
            @SerializedName("transfer_phone")
            private String transferPhone;
            @SerializedName("transfer_email")
            private String transferEmail;
            /**
             * The two payment-code fields are ordinary strings; the getters are declared in a
             * different order than the fields, which has no effect because Gson matches by
             * annotation name.
             */
            @SerializedName("transfer_payment_code_wechat")
            private String transferPaymentCodeWechat;
            @SerializedName("transfer_payment_code_alipay")
            private String transferPaymentCodeAlipay;

            public String getTransferPaymentCodeAlipay() {
                return transferPaymentCodeAlipay;
            }

            public void setTransferPaymentCodeAlipay(String transferPaymentCodeAlipay) {
                this.transferPaymentCodeAlipay = transferPaymentCodeAlipay;
            }

            public String getTransferPaymentCodeWechat() {
                return transferPaymentCodeWechat;
            }

            public void setTransferPaymentCodeWechat(String transferPaymentCodeWechat) {
                this.transferPaymentCodeWechat = transferPaymentCodeWechat;
            }

            public String getTransferUser() {
                return transferUser;
            }

            public void setTransferUser(String transferUser) {
                this.transferUser = transferUser;
            }

            public String getTransferAccountBank() {
                return transferAccountBank;
            }

            public void setTransferAccountBank(String transferAccountBank) {
                this.transferAccountBank = transferAccountBank;
            }

            public String getTransferAccount() {
                return transferAccount;
            }

            public void setTransferAccount(String transferAccount) {
                this.transferAccount = transferAccount;
            }

            public String getTransferPhone() {
                return transferPhone;
            }

            public void setTransferPhone(String transferPhone) {
                this.transferPhone = transferPhone;
            }

            public String getTransferEmail() {
                return transferEmail;
            }

            public void setTransferEmail(String transferEmail) {
                this.transferEmail = transferEmail;
            }
        }
    }
}
