// Stand-in for the scanner kit's read result: the kit is not served anywhere.
package com.huawei.hms.ml.scan;

public class HmsScan {
    public static final int CODE128_SCAN_TYPE = 1;
    public static final int CODE39_SCAN_TYPE = 2;
    public static final int CODE93_SCAN_TYPE = 3;
    public static final int CODABAR_SCAN_TYPE = 4;
    public static final int EAN13_SCAN_TYPE = 5;
    public static final int EAN8_SCAN_TYPE = 6;
    public static final int ITF14_SCAN_TYPE = 7;
    public static final int UPCCODE_A_SCAN_TYPE = 8;
    public static final int UPCCODE_E_SCAN_TYPE = 9;
    public static final int PDF417_SCAN_TYPE = 10;
    public static final int AZTEC_SCAN_TYPE = 11;
    public static final int DATAMATRIX_SCAN_TYPE = 12;

    private final String originalValue;

    /**
     * Holds only the text, whereas the kit's HmsScan also reports the code's format and position.
     */
    public HmsScan(String originalValue) {
        this.originalValue = originalValue;
    }

    public String getOriginalValue() {
        return originalValue;
    }
}
