/*
 * Runs a one-shot scan screen. A RemoteView built with continuous scanning off fills the whole
 * window, and each activity lifecycle step is forwarded to it after the super call. The result
 * callback hands a String to EventBus subscribers of that type and then closes the screen.
 */
package com.simple.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;

import org.greenrobot.eventbus.EventBus;

/**
 * Reads one code, posts it on EventBus ("未识别到内容" when the read holds no text) and finishes.
 */
public class SingleScanActivity extends Activity {
    private RemoteView remoteView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 初始化RemoteView
        remoteView = new RemoteView.Builder().setContext(this).setContinuouslyScan(false).build();
        remoteView.onCreate(savedInstanceState);
        // 获取扫码结果的回调
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                // Only the first read in the array counts. A null or empty array, or a first read
                // whose text is null or empty, falls to the else branch. For example, reads
                // "A1","B2" post "A1".
                if (result != null && result.length > 0 && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    EventBus.getDefault().post(result[0].getOriginalValue());
                } else {
                    EventBus.getDefault().post("未识别到内容");
                }
                // finish() follows both branches, so the first callback always ends the screen.
                finish();
            }
        });
        setContentView(remoteView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 调用RemoteView生命周期管理
        remoteView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        remoteView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        remoteView.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        remoteView.onStop();
    }
}
