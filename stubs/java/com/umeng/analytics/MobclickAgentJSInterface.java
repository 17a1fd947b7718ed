// Stand-in for Umeng analytics' MobclickAgentJSInterface (the web page bridge): a sink that touches nothing.
package com.umeng.analytics;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MobclickAgentJSInterface {

    public MobclickAgentJSInterface(Context context, WebView webView, WebChromeClient client) {
    }
}
