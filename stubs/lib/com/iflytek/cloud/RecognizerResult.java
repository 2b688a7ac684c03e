// Plain stand-in for the iFlytek MSC speech SDK (a device + cloud speech-recognition service that
// cannot be had here). One recognition result as the JSON text SpeechRecognizer produced.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
