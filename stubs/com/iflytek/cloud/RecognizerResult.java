/*
 * Stand-in for iFlytek's speech SDK RecognizerResult (com.iflytek.cloud): the recognised words as
 * the SDK's JSON text.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
