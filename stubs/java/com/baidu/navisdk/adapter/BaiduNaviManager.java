// Stand-in for Baidu navigation SDK's BaiduNaviManager: no route is computed; launchNavigator keeps
// the nodes and at once tells the listener that navigation can start.
package com.baidu.navisdk.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduNaviManager {

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

    private List<BNRoutePlanNode> route = Collections.emptyList();

    private BaiduNaviManager() {
    }

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public void launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference,
                                boolean realNavigation, RoutePlanListener listener) {
        route = nodes == null ? Collections.<BNRoutePlanNode>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(nodes));
        if (listener == null) {
            return;
        }
        if (route.size() < 2) {
            listener.onRoutePlanFailed();
        } else {
            listener.onJumpToNavigator();
        }
    }

    /** The nodes of the last launchNavigator call (test accessor). */
    public List<BNRoutePlanNode> getLastRoute() {
        return route;
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }
}
