package com.tormerio.chargingreport;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.tormerio.chargingreport.utils.ChargingTimeUtils;

import app.charging.ReportCloseReason;

/**
 * The charging report: levels, duration and status of a charge; closing tells the manager how.
 */
public class ChargingReportActivity extends Activity {
    public static final String EXTRA_TYPE = "type";
    /** startTime, startLevel, endTime, endLevel, fullTime. */
    public static final String EXTRA_REPORT = "report";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowWhenLocked(true);
        setContentView(R.layout.activity_charging_report);
        ChargingReportManager manager = ChargingReportManager.getInstance();
        long[] reportValues = getIntent().getLongArrayExtra(EXTRA_REPORT);
        ChargingReport report = new ChargingReport(reportValues[0], (int) reportValues[1], reportValues[2], (int) reportValues[3], reportValues[4]);

        String title = manager.getReportTitle();
        ((TextView) findViewById(R.id.charging_report_title)).setText(
                TextUtils.isEmpty(title) ? getString(R.string.acb_charging_report_title) : title);
        ((TextView) findViewById(R.id.charging_report_subtitle)).setText(manager.getReportSubtitle());
        ((TextView) findViewById(R.id.charging_report_content)).setText(getString(R.string.acb_charging_report_content,
                report.startLevel, report.endLevel, ChargingTimeUtils.formatDuration(report.getChargingDuration()), report.getStatus()));
        findViewById(R.id.charging_report_close).setOnClickListener(v -> close(ReportCloseReason.CLOSE_BTN));
    }

    @Override
    public void onBackPressed() {
        close(ReportCloseReason.BACK);
    }

    private void close(ReportCloseReason reason) {
        ChargingReportManager.getInstance().dismissReport(reason);
        finish();
    }
}
