package com.bravoria.cashcenter.ads;

/** Result of a cash-center ad load or show: a status and a message. */
public interface AdResultCallback<S, M> {
    void onResult(S status, M message);
}
