/*
 * Drives the scan screens through HostExample.scanSN under Robolectric and checks what each screen
 * shows and answers. Each test opens a screen with a count and feeds it codes, either as camera
 * reads or by typing into edit_sn and pressing btn_add. It then checks the toast text, the
 * screen's list, the two count labels and the Response calls collected in answers. A count of 0
 * opens SingleScanActivity.
 */
package com.simple.plugin;

import static com.simple.plugin.HostExample.camera;
import static com.simple.plugin.HostExample.idle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.hmsscankit.RemoteView;
import com.supcon.module_ext_plugin.R;
import com.supconit.develop.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {
    /**
     * Collects each Response call in order, prefixed "success " or "error ". JUnit builds a new
     * test object per test, so the list starts empty each time.
     */
    private final List<String> answers = new ArrayList<>();
    private final Response response = new Response() {
        @Override
        public void success(String message) {
            answers.add("success " + message);
        }

        @Override
        public void error(String message) {
            answers.add("error " + message);
        }
    };
    private MulScanActivity screen;

    private void open(int num) throws Exception {
        // The count goes in as a one-entry JSON array, so 3 becomes "[3]". Every count these tests
        // pass here is above 0 and yields MulScanActivity.
        screen = (MulScanActivity) HostExample.scanSN("[" + num + "]", response);
    }

    private String labels() {
        // Runs work already queued on the main looper first, so label text set through it is read
        // up to date.
        idle(0);
        return ((TextView) screen.findViewById(R.id.tv_one)).getText() + "|" + ((TextView) screen.findViewById(R.id.tv_two)).getText();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    private void type(String code) {
        ((EditText) screen.findViewById(R.id.edit_sn)).setText(code);
        click(R.id.btn_add);
    }

    @Test
    public void singleScanAnswersTheFirstCodeOrAFailure() throws Exception {
        Activity single = HostExample.scanSN("[0]", response);
        assertTrue(single instanceof SingleScanActivity);
        // One read carries two codes. Only the first is answered, and the screen finishes.
        camera(single).scan("A1", "B2");
        assertEquals(asList("success A1"), answers);
        assertTrue(single.isFinishing());

        // The first bridge stays registered on EventBus, so it hears this read too.
        camera(HostExample.scanSN("[0]", response)).scan("");
        // An empty read ends as an error answer with its own message, not the text the screen
        // posted.
        assertEquals("error 扫描失败", answers.get(answers.size() - 1));
    }

    @Test
    public void multiScanOpensWithTheCount() throws Exception {
        open(3);
        assertEquals(3, screen.getIntent().getIntExtra("num", 0));
        assertEquals("已分拣0台|已分拣0台,还需分拣3台", labels());
    }

    @Test
    public void cameraAddsDistinctCodesUpToTheCountAndPausesBetweenReads() throws Exception {
        open(2);
        RemoteView camera = camera(screen);
        camera.scan("A1");
        // An accepted read vibrates for 200 ms.
        assertEquals(200L, shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // This read comes straight after an accepted one, while the camera is paused, so B2 is
        // lost. The 500 ms waits below let reading resume.
        camera.scan("B2");
        assertEquals(asList("A1"), screen.list);
        assertEquals("已分拣1台|已分拣1台,还需分拣1台", labels());

        idle(500);
        camera.scan("A1");
        assertEquals("请勿重复添加", ShadowToast.getTextOfLatestToast());
        idle(500);
        camera.scan("B2");
        idle(500);
        camera.scan("C3");
        assertEquals("超过分拣数量", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("A1", "B2"), screen.list);
    }

    @Test
    public void manualEntryAddsTypedCodesUpToTheCount() throws Exception {
        open(1);
        type("");
        assertEquals("未输入内容", ShadowToast.getTextOfLatestToast());
        type("A1");
        assertEquals("", ((EditText) screen.findViewById(R.id.edit_sn)).getText().toString());
        type("B2");
        assertEquals("超过分拣数量", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("A1"), screen.list);
        assertEquals("已分拣1台|已分拣1台,还需分拣0台", labels());
    }

    @Test
    public void deleteRemovesThatRowsCode() throws Exception {
        open(3);
        type("A1");
        type("B2");
        RecyclerView recycler = screen.findViewById(R.id.scan_recycler);
        // Measuring and laying out the RecyclerView makes it create row views. Before that it has
        // no children for getChildAt.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 1000);
        // Row 1 holds B2, so deleting it leaves A1, and the label then shows 3 − 1 = 2 left.
        recycler.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        assertEquals(asList("A1"), screen.list);
        assertEquals("已分拣1台|已分拣1台,还需分拣2台", labels());
    }

    @Test
    public void clearEmptiesTheList() throws Exception {
        open(3);
        type("A1");
        click(R.id.empty);
        assertTrue(screen.list.isEmpty());
        assertEquals("已分拣0台|已分拣0台,还需分拣3台", labels());
    }

    @Test
    public void submitAnswersTheJoinedCodes() throws Exception {
        open(3);
        // Submitting with no codes only shows a toast and keeps the screen open.
        click(R.id.btn_submit);
        assertEquals("请扫描sn", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        type("A");
        type("B");
        click(R.id.btn_submit);
        // Codes are joined by commas without spaces, in the order they were added.
        assertEquals(asList("success A,B"), answers);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backClosesWithoutAnswer() throws Exception {
        open(3);
        click(R.id.back_img);
        assertTrue(screen.isFinishing());
        // Back closes the screen without calling Response at all.
        assertTrue(answers.isEmpty());
    }

    @Test
    public void torchSwitchesAndShowsItsState() throws Exception {
        open(3);
        ImageView light = screen.findViewById(R.id.img_light);
        click(R.id.img_light);
        assertTrue(camera(screen).getLightStatus());
        // The torch image swaps between the open and block drawables to match the light state.
        assertEquals(R.mipmap.hcmobile_cap_open_huawei, shadowOf(light.getDrawable()).getCreatedFromResId());
        click(R.id.img_light);
        assertFalse(camera(screen).getLightStatus());
        assertEquals(R.mipmap.hcmobile_cap_block_huawei, shadowOf(light.getDrawable()).getCreatedFromResId());
    }
}
