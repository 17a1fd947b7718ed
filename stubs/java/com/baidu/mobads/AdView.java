// Stand-in for Baidu mobads' AdView: a banner that only reads "广告". Once attached to a window it
// tells its listener the ad is ready and shown; a tap reports a click.
package com.baidu.mobads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

public class AdView extends TextView {

    private final String adPlaceId;
    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
        setText("广告");
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AdView.this.listener != null) {
                    AdView.this.listener.onAdClick(info());
                }
            }
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAdReady(this);
            listener.onAdShow(info());
        }
    }

    private JSONObject info() {
        JSONObject info = new JSONObject();
        try {
            info.put("adPlaceId", adPlaceId);
        } catch (org.json.JSONException e) {
            // cannot happen for a string value
        }
        return info;
    }
}
