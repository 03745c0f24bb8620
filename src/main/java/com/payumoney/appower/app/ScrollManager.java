/*
 * Scrolls the given ScrollView to a vertical offset 300 ms later via postDelayed, leaving the
 * horizontal position at zero.
 */
package com.payumoney.appower.app;

import android.widget.ScrollView;

public class ScrollManager {
    public static void scroll( final ScrollView scrollView, final  int scrollTo ){
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, scrollTo);
                }
            }, 300);
    }
}
