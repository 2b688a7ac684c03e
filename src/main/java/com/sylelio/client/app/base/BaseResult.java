/*
 * Gson fills the public fields by their serialized names; the getters and setters only read and
 * write those fields.
 */
package com.sylelio.client.app.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's envelope {"status":0,"msg":"...","data":...}. Status 0 means success.
 */
public class BaseResult<T> implements Serializable {

    /**
     * A reply with no status key leaves this at 0, the success value.
     */
    @SerializedName("status")
    public int status;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
