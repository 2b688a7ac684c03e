/*
 * Holds one invoice title record, with Gson mapping each field from its snake_case JSON key.
 * Because it is Serializable, it can travel in an Intent extra or a Bundle.
 */
package com.sylelio.client.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The getters and setters give plain access; none of them check or trim values.
 */
public class InvoiceListBean implements Serializable {

    @SerializedName("invoice_id")
    private String invoiceId;
    @SerializedName("title")
    private String title;
    @SerializedName("tax_number")
    private String taxNumber;
    @SerializedName("address")
    private String address;
    @SerializedName("tel")
    private String tel;
    @SerializedName("bank")
    private String bank;
    @SerializedName("account")
    private String account;
    @SerializedName("default")
    private int defaultX;

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(int defaultX) {
        this.defaultX = defaultX;
    }
}
