/*
 * Sets fixed pixel padding on the given views. BillDetails calls it only below API 11, where
 * makePaymentButton gets 10 on every side.
 */
package com.payumoney.appower.app;

import android.view.View;

/**
 * Padding adjustments applied on devices older than Honeycomb
 */
public class GingerBread {

    public static void applyMainActivity(View billDetailsButton, View serviceNumberMain) {
            billDetailsButton.setPadding(10,10,10,10);
            serviceNumberMain.setPadding(15,10,-10,10);
    }

    public static void applyBillDetailsActivity(View makePaymentButton) {
        makePaymentButton.setPadding(10,10,10,10);
    }
}
