// Plain stand-in for Mob SecVerify (carrier one-click login, which needs the carrier's SDK and a
// SIM and cannot be had here). The failure SecVerify reports: a code and a message.
package com.mob.secverify.common.exception;

public class VerifyException extends Exception {

    private final int code;

    public VerifyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
