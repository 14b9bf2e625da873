/*
 * Stand-in for iFlytek's speech SDK SpeechError (com.iflytek.cloud); never raised here.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
