// Stand-in for Baidu mobads' AppActivity (the ad landing screen): only the action bar theme switch.
package com.baidu.mobads;

import android.app.Activity;

public class AppActivity extends Activity {

    private static ActionBarColorTheme actionBarColorTheme = ActionBarColorTheme.ACTION_BAR_WHITE_THEME;

    public static void setActionBarColorTheme(ActionBarColorTheme theme) {
        if (theme != null) {
            actionBarColorTheme = theme;
        }
    }

    public enum ActionBarColorTheme {
        ACTION_BAR_WHITE_THEME
    }
}
