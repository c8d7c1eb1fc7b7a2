// Stand-in for the host app's plug-in interface: the host app is not served anywhere.
package com.supconit.develop;

import android.app.Activity;
import android.app.Application;

import org.json.JSONArray;

public interface JSBridge {
    void execute(String service, JSONArray args, Response callbackContext);

    void onActivityDestory(Activity activity);

    void onApplicationCreate(Application application);

    void onActivityCreate(Activity activity);

    void onActivityPase(Activity activity);
}
