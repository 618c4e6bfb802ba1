package com.tormerio.chargingreport;

import android.app.Activity;
import android.os.Bundle;

/**
 * The guide shown when the phone is plugged in again soon after unplugging.
 */
public class ChargingReportGuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_report_guide);
        findViewById(R.id.charging_report_guide_ok).setOnClickListener(v -> finish());
    }
}
