/*
 * Holds shared constants: the device name used to pick the target BLE device, and distinct integer
 * codes named for main-screen callback events, so handlers can switch on them.
 */
package kr.fendenex.frd800;

public class Struct {
    public static final String BLE_NAME = "FR:F08"; // 기기 선별을위한 기기 이름

    public static class MainCallBackFactor {
        public static final int MEAS_DATA_UPDATE = 0;
        public static final int EEPROM_DATA_VIEW = 1;
        public static final int EEPROM_LOG_QUERY = 2;
        public static final int REC_DATA_ERR = 3;
        public static final int INIT_FINISH = 4;
        public static final int TABLE_PROCESS = 5;
        public static final int TABLE_DATA_QUERY = 6;
        public static final int TABLE_DIALOG_VIEW = 7;
        public static final int CORRECTION_FACTOR = 9;
        public static final int FW_VERSION = 10;
        public static final int MOD_CONFIG = 11;
        public static final int CONFIG_VIEW = 12;

    }
}
