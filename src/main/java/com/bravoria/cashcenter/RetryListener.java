package com.bravoria.cashcenter;

/** Called when the user taps the error view that ContentStateHelper shows. */
public interface RetryListener {
    void onRetry();
}
