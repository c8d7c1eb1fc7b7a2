/*
 * Checks under Robolectric that a warning logged through LogUtils leaves its log folder absent,
 * that createFile then makes that folder, and that getNowDate gives a year-month-day string.
 */
package com.selnevan.plugin.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    @Test
    public void writesNothingUnlessDebuggingAndMakesTheLogFolder() {
        File folder = new File(LogUtils.filePath);
        LogUtils.w("not written");
        assertFalse(folder.exists());
        LogUtils.createFile();
        assertTrue(folder.isDirectory());
        assertTrue(LogUtils.getNowDate().matches("\\d{4}-\\d{2}-\\d{2}"));
    }
}
