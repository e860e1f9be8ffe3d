package com.priteren.ai.hvacr.app;

/**
 * Constants shared by the device screens.
 */
public class AppConstants {

    /**
     * 告警类型 (recovery / charging scales)
     */
    public enum ALERT_TYPE {
        TYPE_2,
        TYPE_CHARGE,
        TYPE_CHARGE_COMPLETE,
        TYPE_CHARGE_REVERSE,
        TYPE_FULL,
        TYPE_RECOVER,
        TYPE_RECOVER_COMPLETE,
        TYPE_RECOVER_REVERSE
    }
}
