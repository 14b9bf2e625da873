/*
 * Receives request and response events from the WeChat SDK's event handler interface, but both
 * handlers are empty and ignore every event.
 */
package com.mitano.app.bbsandroid.activity;

import com.mitano.app.bbsandroid.BaseActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WxRespActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
    }

}
