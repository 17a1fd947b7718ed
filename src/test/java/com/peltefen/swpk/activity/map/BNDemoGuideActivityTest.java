package com.peltefen.swpk.activity.map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.peltefen.swpk.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BNDemoGuideActivityTest {

    @Test
    public void guidanceIsListedWhileOpen() {
        // As the hotel and sight screens open it from the route planner: the start node as "routePlanNode".
        Bundle bundle = new Bundle();
        bundle.putSerializable("routePlanNode",
                new BNRoutePlanNode(120.3826, 36.0671, "", null, BNRoutePlanNode.CoordinateType.WGS84));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BNDemoGuideActivity.class).putExtras(bundle);
        ActivityController<BNDemoGuideActivity> controller = Robolectric.buildActivity(BNDemoGuideActivity.class, intent).setup();
        BNDemoGuideActivity guide = controller.get();

        assertTrue(BaseActivity.activityList.contains(guide));
        View content = ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) content).getText().toString().contains("导航"));

        controller.pause().stop().destroy();
        assertFalse(BaseActivity.activityList.contains(guide));
    }
}
