// Plain stand-in for the iFlytek MSC speech SDK (a device + cloud speech-recognition service that
// cannot be had here). Told the outcome of creating a recognizer.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
