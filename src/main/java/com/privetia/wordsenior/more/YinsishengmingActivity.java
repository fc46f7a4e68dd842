/*
 * Shows the privacy policy or the user agreement in a WebView, picking the remote page by the
 * title passed in the extras. Any page or HTTP error swaps the content for the bundled raw
 * resource whose id came with the same extras. A progress dialog opens before loading and closes
 * when a page finishes or when the fallback is used.
 */
package com.privetia.wordsenior.more;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privetia.wordsenior.BaseActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.common.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

//隐私政策与用户协议页面，加载失败时显示本地内容
public class YinsishengmingActivity extends BaseActivity {

    private WebView mWebView;
    private String unitName;
    /**
     * Id of the bundled fallback document; it is read only after a load error.
     */
    private int rawId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinsishengming_webview);

        mWebView = (WebView) findViewById(R.id.web_view);
        Bundle bundle = getIntent().getExtras();
        // The title decides which remote page loads and is also shown in the top bar.
        unitName = bundle.getString(Constant.EXTRA_UNIT_NAME);
        setTopbarTitle(unitName);
        rawId = bundle.getInt(Constant.EXTRA_EXPLAIN_RAW_ID);

        // Passing true also clears the on-disk cache, so each visit fetches the page again instead
        // of showing a stored copy.
        mWebView.clearCache(true);// 清除浏览器缓存
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowFileAccess(true);

        // setMixedContentMode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置适应Html5
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);

        mWebView.setWebViewClient(webViewClient);

        showProgressDialog();

        // 加载需要显示的网页
        if( unitName.equals("隐私政策") ){
            mWebView.loadUrl("http://docs.example/yinsi02/wordsenior_yinsi_shengming.html");
        }else{
            mWebView.loadUrl("http://docs.example/yinsi02/wordsenior_yonghu_xieyi.html");
        }
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        // This callback fires for any failing resource, not only the main page, so a single broken
        // sub-resource also replaces the whole page with the local copy.
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            stopProgressDialog();
            String pageContent = loadWordsSingle(rawId);
            // Loads the local text as UTF-8 HTML with no base URL, so relative links inside it
            // have nothing to resolve against.
            view.loadDataWithBaseURL(null, pageContent, "text/html", "utf-8", null);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Called for HTTP error responses, also for sub-resources, and uses the same fallback
            // as a connection error.
            super.onReceivedHttpError(view, request, errorResponse);
            stopProgressDialog();
            String pageContent = loadWordsSingle(rawId);
            view.loadDataWithBaseURL(null, pageContent, "text/html", "utf-8", null);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Also fires after the fallback content loads; stopping the dialog again at that point
            // has no further effect.
            stopProgressDialog();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            stopProgressDialog();
            String pageContent = loadWordsSingle(rawId);
            view.loadDataWithBaseURL(null, pageContent, "text/html", "utf-8", null);
        }
    };

    //网页加载失败时读取本地raw资源中的内容
    public String loadWordsSingle(int RawId) {
        StringBuffer sbf = new StringBuffer();
        InputStreamReader inputReader = null;
        try {
            InputStream inStream = getResources().openRawResource(RawId);
            inputReader = new InputStreamReader(inStream, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader bufReader = new BufferedReader(inputReader);
        String line = "";
        try {
            while ((line = bufReader.readLine()) != null) {
                // Trimming means leading spaces in a line never reach the WebView.
                sbf.append(line.trim());
                sbf.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            bufReader.close();
            inputReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sbf.toString();
    }

}
