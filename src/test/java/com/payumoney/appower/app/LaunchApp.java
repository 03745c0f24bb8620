package com.payumoney.appower.app;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.WebService;

/**
 * Starts the app under Robolectric as the launcher does, against the stand-in web service, and
 * prints the lookup form. Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        WebService service = AppRun.startService();
        MainActivity form = AppRun.launch();
        AppRun.pointAt(service.port());
        System.out.println("web service stand-in: " + Common.webServiceUrl);
        print(form, "District", R.id.districtSpinner);
        print(form, "ERO", R.id.EROspinner);
        int[] ids = {R.id.enterUniqueServiceNumberEditText, R.id.rememberUniqueServiceNumber,
                R.id.enterServiceNumberEditText, R.id.rememberServiceNumber, R.id.getBillDetailsButton, R.id.progressBar};
        for (int id : ids) {
            View view = form.findViewById(id);
            System.out.println(form.getResources().getResourceEntryName(id) + ": "
                    + (view.getVisibility() == View.VISIBLE ? "visible" : "hidden")
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        }
        service.stop();
    }

    private static void print(MainActivity form, String name, int id) {
        Spinner spinner = (Spinner) form.findViewById(id);
        StringBuilder entries = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++) {
            entries.append(i == 0 ? "" : ", ").append(spinner.getItemAtPosition(i));
        }
        System.out.println(name + " (showing \"" + spinner.getSelectedItem() + "\"): " + entries);
    }
}
