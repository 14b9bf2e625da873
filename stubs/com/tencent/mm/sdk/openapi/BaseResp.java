/*
 * Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk.openapi): WeChat's answer to a
 * request; none comes here.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
}
