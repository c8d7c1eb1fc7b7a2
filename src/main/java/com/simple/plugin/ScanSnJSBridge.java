/*
 * Bridge service that handles "scanSN" calls from JavaScript. It requests camera and storage
 * permissions, then opens a single-code or multi-code scan screen depending on args[0]. The scan
 * screens report back by posting a String on the default EventBus, which onEvent forwards to the
 * stored Response. onActivityCreate must have supplied the host activity before execute runs,
 * because scansn launches intents from it.
 */
package com.simple.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.supconit.develop.JSBridge;
import com.supconit.develop.Response;
import com.supconit.hcmobile.util.Util;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

public class ScanSnJSBridge implements JSBridge {

    Activity activity;
    private Response callbackContext;

    @Override
    public void execute (String service, JSONArray args, Response callbackContext) {
        // Overwritten on each execute call, so only the latest call's Response receives the next
        // result.
        this.callbackContext = callbackContext;
        switch (service) {
            case "scanSN":
                // Both onSuccess and onError go on to scansn, so the scan screen opens whatever
                // the permission outcome; only an unreadable args[0] is reported as an error.
                Util.askPermission(this.activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, "").subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        try {
                            scansn(args.getInt(0));
                        } catch (JSONException e) {
                        e.printStackTrace();
                        callbackContext.error(e.getMessage());
                    }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            scansn(args.getInt(0));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            callbackContext.error(e1.getMessage());
                        }
                    }
                });
                break;
            // Other service names return without ever calling callbackContext.
            default:
                break;
        }
    }

    @Override
    public void onActivityDestory(Activity activity) {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void onActivityCreate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityPase(Activity activity) {

    }


    public void scansn(int num) {
        // Registered once and unregistered when the host's activity is destroyed; until then any
        // later String posted on the default bus also reaches onEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A num of 0 opens SingleScanActivity; any other value, including a negative one, opens
        // MulScanActivity with that value as its limit.
        if (num == 0) {
            Intent intent = new Intent(activity, SingleScanActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, MulScanActivity.class);
            intent.putExtra("num", num);
            activity.startActivity(intent);
        }
    }

    @Subscribe
    public void onEvent(String code) {
        Log.e("查看sn", code);
        // An empty string or the "未识别到内容" marker is reported as the "扫描失败" error; anything else,
        // such as "A,B" from MulScanActivity, is passed to success unchanged.
        if (!TextUtils.isEmpty(code) && !code.equals("未识别到内容")) {
            callbackContext.success(code);
        } else {
            callbackContext.error("扫描失败");
        }
    }
}
