// Stand-in for the host app's application class: the host app is not served anywhere.
package com.supconit.hcmobile;

import android.os.Handler;
import android.os.Looper;

public class HcmobileApp {
    public static Handler getHandle() {
        return new Handler(Looper.getMainLooper());
    }
}
