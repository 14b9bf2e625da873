/*
 * Stand-in for the QQ (Tencent Open SDK) UiError (com.tencent.tauth); the stand-in never fails, so
 * none is made here.
 */
package com.tencent.tauth;

public class UiError {
    public String errorDetail;
}
