/*
 * Result of uploading a business license image and running OCR on it. img_data is the uploaded
 * file as an UploadFileModel, and ocr_data nests a data object holding the company name and credit
 * code. Gson builds OcrDataDTO, then DataDTO, from the nested objects of the same keys. Any level
 * that is missing stays null.
 */
package com.sylelio.client.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OcrBisinessLicenseModel implements Serializable {

    @SerializedName("img_data")
    private UploadFileModel imgData;
    /**
     * Reading the company name takes getOcrData().getData().getBizLicenseCompanyName(), and either
     * of the first two calls can return null.
     */
    @SerializedName("ocr_data")
    private OcrDataDTO ocrData;

    public UploadFileModel getImgData() {
        return imgData;
    }

    public void setImgData(UploadFileModel imgData) {
        this.imgData = imgData;
    }

    public OcrDataDTO getOcrData() {
        return ocrData;
    }

    public void setOcrData(OcrDataDTO ocrData) {
        this.ocrData = ocrData;
    }

    public static class OcrDataDTO implements Serializable {

        @SerializedName("data")
        private DataDTO data;

        public DataDTO getData() {
            return data;
        }

        public void setData(DataDTO data) {
            this.data = data;
        }

        public static class DataDTO implements Serializable {

            @SerializedName("biz_license_company_name")
            private String bizLicenseCompanyName;
            /**
             * The credit code is kept as a String, so no character of it is lost to number
             * parsing.
             */
            @SerializedName("biz_license_credit_code")
            private String bizLicenseCreditCode;

            public String getBizLicenseCompanyName() {
                return bizLicenseCompanyName;
            }

            public void setBizLicenseCompanyName(String bizLicenseCompanyName) {
                this.bizLicenseCompanyName = bizLicenseCompanyName;
            }

            public String getBizLicenseCreditCode() {
                return bizLicenseCreditCode;
            }

            public void setBizLicenseCreditCode(String bizLicenseCreditCode) {
                this.bizLicenseCreditCode = bizLicenseCreditCode;
            }
        }
    }
}
