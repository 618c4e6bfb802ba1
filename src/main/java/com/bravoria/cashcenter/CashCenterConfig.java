package com.bravoria.cashcenter;

/** Cash-center settings that the manager reads. */
public class CashCenterConfig {
    private String wheelAdPlacement;

    public String getWheelAdPlacement() {
        return wheelAdPlacement;
    }
}
