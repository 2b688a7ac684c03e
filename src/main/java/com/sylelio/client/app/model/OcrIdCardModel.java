/*
 * Pairs an uploaded image, img_data as an UploadFileModel, with OCR output under ocr_data.data,
 * which holds a name and an id_number string. Gson builds OcrDataDTO and DataDTO from the nested
 * objects, and a missing object leaves its field null.
 */
package com.sylelio.client.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OcrIdCardModel implements Serializable {

    @SerializedName("img_data")
    private UploadFileModel imgData;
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

    /**
     * As with the outer fields, getOcrData() and then getData() can each return null before a name
     * or id number is reached.
     */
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

            @SerializedName("name")
            private String name;
            /**
             * idNumber stays a String as sent, so leading zeros and any letters are kept.
             */
            @SerializedName("id_number")
            private String idNumber;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIdNumber() {
                return idNumber;
            }

            public void setIdNumber(String idNumber) {
                this.idNumber = idNumber;
            }
        }
    }
}
