// Stand-in for the Didi open SDK's DiDiWebActivity: no Didi page; showDDPage opens this screen with
// the caller's map as string extras, and the screen shows the passed pick-up latitude/longitude.
package com.sdu.didi.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class DiDiWebActivity extends Activity {

    public static void showDDPage(Context context, HashMap<String, String> params) {
        Intent intent = new Intent(context, DiDiWebActivity.class);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("滴滴出行\n纬度: " + getIntent().getStringExtra("fromlat")
                + "\n经度: " + getIntent().getStringExtra("fromlng"));
        setContentView(text);
    }
}
