// Stand-in for the host app's permission helper: the host app is not served anywhere.
package com.supconit.hcmobile.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public class Util {
    /**
     * Answers whether the activity holds every one of the permissions.
     */
    public static Single<Boolean> askPermission(final Activity activity, final String[] permissions, String message) {
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String permission : permissions) {
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
