/*
 * Receives callbacks from the WeChat client through the OpenSDK: onCreate builds an IWXAPI for the
 * app id and passes it the launching intent, which then calls onReq or onResp on this activity.
 * onResp logs the response code and closes the activity.
 */
package com.privetia.wordsenior.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

 

    private IWXAPI api;
    private String appId;
    private String secret;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appId = "YOUR_WX_APP_ID";
        api = WXAPIFactory.createWXAPI(this, appId, false);
        // Passing this activity as the handler is what routes the parsed request or response to
        // onReq or onResp below.
        api.handleIntent(getIntent(), this);

    }

  

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("msg", "resp:" + resp.errCode);
        // Both branches finish, so the activity closes after every response; errCode 0 takes the
        // success branch.
        if (resp.errCode != 0) {
           
            finish();
        } else {
           
            finish();
        }
    }

}
