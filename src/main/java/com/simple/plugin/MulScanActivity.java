/*
 * Screen that scans barcodes continuously with the HMS RemoteView and collects up to num distinct
 * codes, shown in a RecyclerView. Codes can also be typed in by hand. Each scan result pauses
 * scanning, beeps and vibrates, then adds the code or rejects it as a duplicate or as over the
 * limit, and resumes scanning 500 ms later through runnable. Submit joins the codes with commas
 * and posts them on the default EventBus before finishing. The Activity lifecycle calls are
 * forwarded to remoteView, and the beep player is created on resume and released on destroy.
 */
package com.simple.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.supcon.module_ext_plugin.R;
import com.supconit.hcmobile.HcmobileApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;

public class MulScanActivity extends Activity {
    private static final String TAG = "DefinedActivity2";
    private TextView tvOne, tvTwo;
    private RemoteView remoteView;
    private ImageView imgLight;
    // 屏幕宽度
    int mScreenWidth;
    // 屏幕高度
    int mScreenHeight;
    //扫描框的尺寸
    final int SCAN_FRAME_SIZE_Height = 250;
    // 扫描结果
    public static final String SCAN_RESULT = "scanResult";

    private TextView btnAdd;
    private Button btnSubmit;
    private EditText editTextSn;
    private RecyclerView mRecyclerView;
    private TextView mEmpty;
    private RecycleScanAdapter mAdapter;
    /**
     * The same instance is handed to the adapter, so mutating it and then calling
     * notifyDataSetChanged is how the list on screen changes.
     */
    public List<String> list;
    /**
     * Static upper limit on collected codes, read from the launching intent; setTextStyleTwo also
     * subtracts from it to show how many remain.
     */
    public static int num;

    Handler mHandler = new Handler();
    /**
     * Posted 500 ms after every scan result, whatever the outcome, to restart the scanning that
     * onResult paused.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            remoteView.resumeContinuouslyScan();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 引入布局即可
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_defined_huawei);
        mRecyclerView = findViewById(R.id.scan_recycler);
        list = new ArrayList<>();
        mAdapter = new RecycleScanAdapter(MulScanActivity.this, list);
        // The adapter passes a string that setTextStyleTwo parses with Integer.valueOf, so it must
        // be a decimal number or a NumberFormatException is thrown.
        mAdapter.setListener(new RecycleScanAdapter.onDeleteItemClick() {
            @Override
            public void onClick(String s) {
                setTextStyleOne(s);
                setTextStyleTwo(s);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(MulScanActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        tvOne = findViewById(R.id.tv_one);
        tvTwo = findViewById(R.id.tv_two);
        imgLight = findViewById(R.id.img_light);
        editTextSn = findViewById(R.id.edit_sn);
        btnAdd = findViewById(R.id.btn_add);
        btnSubmit = findViewById(R.id.btn_submit);
        mEmpty = findViewById(R.id.empty);

        Intent intent = getIntent();
        // Defaults to 1 when the caller supplied no "num" extra.
        num = intent.getIntExtra("num", 1);
        // 获取屏幕宽高参数
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        // For a 1080x2340 screen this gives left = right = 540, top = 234 and bottom = 780.
        Rect rect = new Rect();
        rect.left = mScreenWidth / 2 ;
        rect.right = mScreenWidth / 2;
        rect.top = mScreenHeight / 10;
        rect.bottom = mScreenHeight / 3;

        // 初始化RemoteView
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setContinuouslyScan(true)
                .setFormat(HmsScan.CODE128_SCAN_TYPE, HmsScan.CODE39_SCAN_TYPE,
                        HmsScan.CODE93_SCAN_TYPE, HmsScan.CODABAR_SCAN_TYPE,
                        HmsScan.EAN13_SCAN_TYPE,
                        HmsScan.EAN8_SCAN_TYPE, HmsScan.ITF14_SCAN_TYPE,
                        HmsScan.UPCCODE_A_SCAN_TYPE, HmsScan.UPCCODE_E_SCAN_TYPE,
                        HmsScan.PDF417_SCAN_TYPE, HmsScan.AZTEC_SCAN_TYPE,
                        HmsScan.DATAMATRIX_SCAN_TYPE).build();
        // The saved state is forwarded before the view is added to the layout and before the start
        // and resume calls below.
        remoteView.onCreate(savedInstanceState);
        // 获取扫码结果的回调
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                // Scanning is paused first so no further results arrive while this one is handled;
                // each of the three exits below posts runnable to resume it.
                remoteView.pauseContinuouslyScan();
                playBeepSoundAndVibrate();
                Log.e("警告", "====================");
                // Only the first decoded code, result[0], is checked and stored.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).equals(result[0].getOriginalValue())) {
                        showToast(MulScanActivity.this, "请勿重复添加", 500L);
                        mHandler.postDelayed(runnable, 500L);
                        return;
                    }
                }
                // The list is full when its size equals num; with num = 3 and three codes stored,
                // a fourth is rejected with a toast.
                if (list.size() == num) {
                    showToast(MulScanActivity.this, "超过分拣数量", 500L);
                    mHandler.postDelayed(runnable, 500L);
                    return;
                }
                list.add(result[0].getOriginalValue());
                updateList();
                mHandler.postDelayed(runnable, 500L);
            }
        });
        // 设置布局的参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = findViewById(R.id.rim);
        // 引入扫码界面
        frameLayout.addView(remoteView, params);
        ImageView back = findViewById(R.id.back_img);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual entries are checked against existing codes and the count limit.
                if (!TextUtils.isEmpty(editTextSn.getText().toString())){
                    if (list.contains(editTextSn.getText().toString())) {
                        showToast(MulScanActivity.this, "请勿重复添加", 500L);
                        return;
                    }
                    if (list.size() == num) {
                        showToast(MulScanActivity.this, "超过分拣数量", 500L);
                        return;
                    }
                    list.add(editTextSn.getText().toString());
                    // The field is cleared only after a successful add, so rejected text stays for
                    // editing.
                    editTextSn.setText("");
                    updateList();
                } else {
                    Toast.makeText(MulScanActivity.this, "未输入内容", Toast.LENGTH_SHORT).show();

                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs at least one code; otherwise a toast asks the user to scan.
                if (list.size() == 0) {
                    Toast.makeText(MulScanActivity.this, "请扫描sn", Toast.LENGTH_SHORT).show();
                } else {
                    setResultFinish();
                }
            }
        });
        mEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every collected code and resets both counters through updateList.
                list.clear();
                updateList();
            }
        });
        imgLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLightStatus returning true means the torch is on; each branch toggles it and
                // swaps the icon to match the new state.
                if (remoteView.getLightStatus()) {
                    remoteView.switchLight();
                    imgLight.setImageResource(R.mipmap.hcmobile_cap_block_huawei);
                } else {
                    remoteView.switchLight();
                    imgLight.setImageResource(R.mipmap.hcmobile_cap_open_huawei);

                }
            }
        });
        // Initial state: zero sorted and num still to sort.
        setTextStyleOne(String.valueOf(0));
        setTextStyleTwo(String.valueOf(0));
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
        // 调用RemoteView生命周期管理
        remoteView.onResume();
        // The beep is enabled only in normal ringer mode; this is checked again on every resume,
        // while vibration is always turned back on.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 调用RemoteView生命周期管理
        remoteView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 调用RemoteView生命周期管理
        remoteView.onDestroy();
        // Frees the player created by initBeepSound; it is nulled so later calls see no player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 调用RemoteView生命周期管理
        remoteView.onStop();
    }

    /**
     * 需要某个字体颜色变红
     */
    public void setTextStyleOne(String s) {
        // 字符串
        String str_first = "已分拣" + s + "台";
        // The fixed prefix "已分拣" is 3 characters, so the red span from 3 to 3 + s.length() covers
        // exactly the count; for s = "12" it colours indices 3 to 5.
        SpannableString spannableString = new SpannableString(str_first);
        //设置前景色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        //将前景色设置进去
        //需要更改的字符串
        spannableString.setSpan(redSpan,  3, s.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvOne.setText(spannableString);
    }

    public void setTextStyleTwo(String s) {
        // 字符串
        String str_first = "已分拣" + s + "台,还需分拣";
        // For num = 5 and s = "2" this gives "已分拣2台,还需分拣3台".
        String str_secend = "已分拣" + s + "台,还需分拣" + (num - Integer.valueOf(s)) + "台";
        SpannableString spannableString = new SpannableString(str_secend);
        //设置字体颜色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        //将颜色设置进去
        //需要更改的字符串
        spannableString.setSpan(redSpan, 3, s.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second span starts at the length of str_first and spans the digits of the remaining
        // count; in the example above that is index 10 to 11, covering "3". A negative remainder
        // such as "-1" includes its minus sign.
        spannableString.setSpan(colorSpan, str_first.length(), str_first.length() + String.valueOf((num - Integer.valueOf(s))).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTwo.setText(spannableString);
    }

    /**
     * Codes are joined in scan order, so ["A","B"] posts "A,B"; any String subscriber on the
     * default bus, such as ScanSnJSBridge.onEvent, receives it.
     */
    private void setResultFinish() {
        if (list.size() > 0) {
            String join = list.stream().collect(Collectors.joining(","));
            EventBus.getDefault().post(join);
        } else {
            EventBus.getDefault().post("noting");
        }
        finish();
    }

    private static final long VIBRATE_DURATION = 200L;
    private MediaPlayer mediaPlayer;
    /**
     * Applied to both the left and the right channel in initBeepSound.
     */
    private final float BEEP_VOLUME = 0.10f;
    private boolean playBeep;
    private boolean vibrate;

    /**
     * 更新数据
     */
    private void updateList() {
        // The adapter is refreshed synchronously. The counter text refresh is posted through
        // HcmobileApp.getHandle(), so list.size() is read when that Runnable runs.
        mAdapter.notifyDataSetChanged();
        mRecyclerView.smoothScrollToPosition(list.size());
        HcmobileApp.getHandle().post(new Runnable() {
            @Override
            public void run() {
                setTextStyleOne(String.valueOf(list.size()));
                setTextStyleTwo(String.valueOf(list.size()));
            }
        });

    }

    /**
     * Toast
     *
     * @param activity
     * @param word
     * @param time
     */
    public static void showToast(final Activity activity, final String word, final long time) {
        // Runs on the UI thread so it can be called from the scan callback. The Handler is created
        // inside that run, and the long toast is cancelled after time milliseconds, so 500 shows
        // it for about half a second.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Toast toast = Toast.makeText(activity, word, Toast.LENGTH_LONG);
                toast.show();
                //延时关闭
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.cancel();
                    }
                }, time);
            }
        });
    }

    /**
     * 初始化提示音
     */
    private void initBeepSound() {
        // The player is built only once while it is null and only if beeping is allowed; on
        // IOException it is dropped, and playBeepSoundAndVibrate then skips the sound.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.hcmobile_beep_huawei);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The descriptor is closed once the player has taken its data source.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * 播放完成后回到开头
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Sound plays only if a prepared player exists; vibration lasts VIBRATE_DURATION, which is 200
     * ms.
     */
    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }
}
