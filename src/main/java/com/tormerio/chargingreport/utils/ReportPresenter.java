package com.tormerio.chargingreport.utils;

import android.content.Context;
import android.content.Intent;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.chargingreport.ChargingReport;
import com.tormerio.chargingreport.ChargingReportActivity;
import com.tormerio.chargingreport.ChargingReportManager;

/**
 * Opens the charging report screen for a report and records when it was shown.
 */
public class ReportPresenter {

    public static void showCurrentReport(String type) {
        showReportWithType(ChargingReportManager.getInstance().getCurrentReport(), type);
    }

    public static void showReport(ChargingReport report) {
        showReportWithType(report, "Charging");
    }

    public static void showReportWithType(ChargingReport report, String type) {
        if (report == null) {
            return;
        }
        Context context = HSApplication.getContext();
        Intent intent = new Intent(context, ChargingReportActivity.class);
        intent.putExtra(ChargingReportActivity.EXTRA_TYPE, type);
        intent.putExtra(ChargingReportActivity.EXTRA_REPORT, new long[]{report.startTime, report.startLevel,
                report.endTime, report.endLevel, report.fullTime});
        startActivity(context, intent);
        ChargingTimeUtils.setLastReportShownTime(System.currentTimeMillis());
    }

    public static void startActivity(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // the screen cannot be opened now
        }
    }
}
