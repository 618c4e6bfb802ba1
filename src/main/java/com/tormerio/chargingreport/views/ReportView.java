package com.tormerio.chargingreport.views;

import android.view.View;

/**
 * Builds the content of a charging report; the default one builds none.
 */
public interface ReportView {
    View createView(ReportContext context);

    boolean isDefault();

    /** What a report view is built for. */
    class ReportContext {
    }
}
