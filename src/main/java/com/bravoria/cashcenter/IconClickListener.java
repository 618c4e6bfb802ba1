package com.bravoria.cashcenter;

/** The wheel page's corner icons: the host closes the wheel and opens the cash center. */
public interface IconClickListener {
    void onRightClick();

    void onBackToCashCenter();
}
