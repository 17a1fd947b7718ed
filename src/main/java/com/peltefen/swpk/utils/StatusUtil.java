/*
 * Returns true only when the running API level is KitKat (19) or higher.
 */
package com.peltefen.swpk.utils;

import android.os.Build;

public class StatusUtil {
    public static boolean hasTranslucentStatus(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return true;
        }else {
            return false;
        }
    }
}
