package com.sylelio.client.app.model;

import java.util.Map;

/**
 * The result map the Alipay SDK returns from a payment, read by its keys resultStatus, result and
 * memo. resultStatus "9000" means paid and "6001" means cancelled by the user.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
