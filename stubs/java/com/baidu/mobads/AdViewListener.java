// Stand-in for Baidu mobads' AdViewListener: the banner's callbacks.
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {

    void onAdReady(AdView adView);

    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdFailed(String reason);

    void onAdSwitch();
}
