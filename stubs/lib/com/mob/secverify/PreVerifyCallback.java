// Plain stand-in for Mob SecVerify (carrier one-click login, which needs the carrier's SDK and a
// SIM and cannot be had here). Receives the outcome of SecVerify.preVerify.
package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;

public interface PreVerifyCallback {

    void onComplete(Void data);

    void onFailure(VerifyException e);
}
