// Plain stand-in for the iFlytek MSC speech SDK (a device + cloud speech-recognition service that
// cannot be had here). Only the success code the app compares against.
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;
}
