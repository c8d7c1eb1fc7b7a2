package com.simple.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hms.hmsscankit.RemoteView;
import com.supcon.module_ext_plugin.R;
import com.supconit.develop.Response;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Plays the host app's part, which is not served: a host activity loads ScanSnJSBridge, calls
 * scanSN with -Dargs, opens the screen the bridge started and hands it -Dcodes as camera reads.
 * Prints what reaches Response and, on the multi-scan screen, its labels and codes. Run:
 * mvn -q test -Dtest=HostExample -Dargs='[3]' -Dcodes=A1,B2
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /** The host's part: a bridge on its activity, scanSN with args, then the screen it started. */
    static Activity scanSN(String args, Response response) throws Exception {
        // Robolectric's MediaPlayer plays only sources it has been told of; the beep is one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScanSnJSBridge bridge = new ScanSnJSBridge();
        bridge.onApplicationCreate(host.getApplication());
        bridge.onActivityCreate(host);
        bridge.execute("scanSN", new JSONArray(args), response);
        Intent intent = shadowOf(host).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The scanner's camera view on a screen. */
    static RemoteView camera(Activity screen) {
        ViewGroup parent = screen.findViewById(screen instanceof MulScanActivity ? R.id.rim : android.R.id.content);
        return (RemoteView) parent.getChildAt(0);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void run() throws Exception {
        Activity screen = scanSN(System.getProperty("args", "[0]"), new Response() {
            @Override
            public void success(String message) {
                System.out.println("success " + message);
            }

            @Override
            public void error(String message) {
                System.out.println("error " + message);
            }
        });
        for (String code : System.getProperty("codes", "").split(",")) {
            camera(screen).scan(code);
            idle(500);
        }
        if (screen instanceof MulScanActivity) {
            System.out.println(((TextView) screen.findViewById(R.id.tv_one)).getText());
            System.out.println(((TextView) screen.findViewById(R.id.tv_two)).getText());
            System.out.println(((MulScanActivity) screen).list);
        }
    }
}
