// Stand-in for the scanner kit's camera view: the kit drives a device and is not served anywhere.
// It has no camera; scan(...) stands for the camera reading codes.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {
    private final boolean continuouslyScan;
    private boolean paused;
    private boolean light;
    private OnResultCallback callback;

    private RemoteView(Activity context, boolean continuouslyScan) {
        super(context);
        this.continuouslyScan = continuouslyScan;
    }

    /**
     * The camera reads these values; a read while scanning is paused is lost. A single-scan view
     * stops after its first read.
     */
    public void scan(String... values) {
        if (paused) {
            return;
        }
        paused = !continuouslyScan;
        HmsScan[] result = new HmsScan[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = new HmsScan(values[i]);
        }
        callback.onResult(result);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    public void pauseContinuouslyScan() {
        paused = true;
    }

    public void resumeContinuouslyScan() {
        paused = false;
    }

    public boolean getLightStatus() {
        return light;
    }

    public void switchLight() {
        light = !light;
    }

    // The stand-in has no camera to open or release.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public static class Builder {
        private Activity context;
        private boolean continuouslyScan;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        // The stand-in reads whatever scan(...) is given, so the box and formats are not used.
        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        public Builder setContinuouslyScan(boolean continuouslyScan) {
            this.continuouslyScan = continuouslyScan;
            return this;
        }

        public Builder setFormat(int type, int... otherTypes) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context, continuouslyScan);
        }
    }
}
