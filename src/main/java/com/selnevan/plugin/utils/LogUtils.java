/*
 * Appends timestamped lines to a text file per day in a folder on external storage, but only when
 * isDebug is set. w makes sure the folder exists, picks the file from today's date and writes one
 * line while holding a shared lock, so concurrent callers cannot interleave their writes.
 */
package com.selnevan.plugin.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 打印日志到本地
 */
public class LogUtils {
    /**
     * Single monitor shared by every caller of w, so the date lookup, file choice and write happen
     * as one step.
     */
    private static Object lock = new Object();
    /**
     * Holds the last date used by w; it is reassigned on each call before use.
     */
    private static String fileName;

    /**
     * 设置是否打印
     */
    private static boolean isDebug = false;

    /**
     * A new SimpleDateFormat is built per call, so no formatter instance is shared between
     * threads.
     */
    public static String getNowDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/聚合吧Log/";

    public static void w(String msg) {
        // Returns before any file work unless the isDebug flag is true.
        if (!isDebug) return;
        synchronized (lock) {
            try {
                createFile();
                fileName = getNowDate();
                File file = new File(filePath + fileName + ".txt");
                // Appends when today's file already exists, otherwise starts a new one.
                // The writer is closed even when a write fails partway.
                try (FileWriter writer = new FileWriter(file, file.exists())) {
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    String time = sdf.format(date);
                    // Produces lines like "[14:03:27] message", each ended with CR and LF.
                    writer.write(String.format("[%s] %s", time, msg));
                    writer.write('\r');
                    writer.write('\n');
                    writer.flush();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }


    }

    /**
     * mkdir creates only the last folder level, so the external storage directory above it must
     * already exist.
     */
    public static void createFile() {
        File file = new File(filePath);
        if (!file.exists()) file.mkdir();
    }

}
