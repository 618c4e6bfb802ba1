package com.bravoria.cashcenter.util;

import java.text.DecimalFormat;

/** Coin counts with thousands separators: 12345 -> "12,345". */
public class CoinFormatUtils {
    public static String format(long coins) {
        return new DecimalFormat("#,###").format(coins);
    }
}
