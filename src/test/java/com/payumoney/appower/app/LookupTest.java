package com.payumoney.appower.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stub.WebService;

/** Bill lookups from the form against the stand-in web service, and remembering the entry. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {

    private WebService service;
    private MainActivity form;

    @Before
    public void start() throws Exception {
        service = AppRun.startService();
        form = AppRun.launch();
        AppRun.pointAt(service.port());
    }

    @After
    public void stop() {
        service.stop();
    }

    @Test
    public void uniqueNumberOpensItsBill() throws Exception {
        AppRun.type(form, R.id.enterUniqueServiceNumberEditText, "123456789");
        Bundle bill = lookUp().getExtras();
        assertEquals("RAVI KUMAR", bill.getString("customerName"));
        assertEquals("12-2-45 GREENLANDS, HYDERABAD", bill.getString("customerAddress"));
        assertEquals("1001", bill.getString("serviceNumber"));
        assertEquals("123456789", bill.getString("uniqueServiceNumber"));
        assertEquals("450.00", bill.getString("billAmount"));
        assertEquals("01-12-2026", bill.getString("billDate"));
        assertEquals("15-12-2026", bill.getString("dueDate"));
        assertEquals("0", bill.getString("districtCode"));
        assertTrue(ShadowLog.getLogsForTag("EasyTracker").get(0).msg.contains("Getting Bill Details with unique service number"));
    }

    @Test
    public void districtEroAndServiceNumberOpenTheirBill() throws Exception {
        AppRun.pick(form, R.id.districtSpinner, "RANGAREDDY");
        AppRun.pick(form, R.id.EROspinner, "SAROORNAGAR");
        AppRun.type(form, R.id.enterServiceNumberEditText, "2002");
        Intent bill = lookUp();
        assertEquals("com.payumoney.appower.app.BillDetails", bill.getComponent().getClassName());
        assertEquals("LAKSHMI DEVI", bill.getStringExtra("customerName"));
        assertEquals("15", bill.getStringExtra("districtCode"));
        assertEquals("13", bill.getStringExtra("eroCode"));
        assertTrue(ShadowLog.getLogsForTag("EasyTracker").get(0).msg.contains("15132002"));
    }

    @Test
    public void unknownNumbersAlertByRoute() throws Exception {
        AppRun.type(form, R.id.enterUniqueServiceNumberEditText, "999999999");
        assertFailure("Please enter valid Unique Service Number");
        // Nine characters typed and then cleared leave the service-number route's message.
        AppRun.type(form, R.id.enterUniqueServiceNumberEditText, "123456789");
        AppRun.type(form, R.id.enterUniqueServiceNumberEditText, "");
        AppRun.pick(form, R.id.districtSpinner, "HYDERABAD");
        AppRun.pick(form, R.id.EROspinner, "GREENLANDS");
        // A one-character service number is sent, as getBillDetails documents.
        AppRun.type(form, R.id.enterServiceNumberEditText, "7");
        assertFailure("Please enter valid Service Number with ERO");
    }

    @Test
    public void noConnectionAlertsWhileTheProgressBarShowsAndHides() throws Exception {
        service.stop();
        AppRun.type(form, R.id.enterUniqueServiceNumberEditText, "123456789");
        AppRun.tapAndExpectNoConnection(form, R.id.getBillDetailsButton, R.id.progressBar);
    }

    @Test
    public void checkedRememberBoxRestoresTheEntryOnNextLaunch() throws Exception {
        AppRun.type(form, R.id.enterUniqueServiceNumberEditText, "123456789");
        form.findViewById(R.id.enterUniqueServiceNumberEditText).requestFocus();
        ((CheckBox) form.findViewById(R.id.rememberUniqueServiceNumber)).setChecked(true);
        lookUp();
        form = AppRun.launch();
        AppRun.pointAt(service.port());
        assertEquals("123456789", text(R.id.enterUniqueServiceNumberEditText));

        AppRun.type(form, R.id.enterUniqueServiceNumberEditText, "");
        AppRun.pick(form, R.id.districtSpinner, "NALGONDA");
        AppRun.pick(form, R.id.EROspinner, "NALGONDA");
        AppRun.type(form, R.id.enterServiceNumberEditText, "3003");
        ((CheckBox) form.findViewById(R.id.rememberServiceNumber)).setChecked(true);
        lookUp();
        form = AppRun.launch();
        assertEquals("", text(R.id.enterUniqueServiceNumberEditText));
        assertEquals("NALGONDA", ((Spinner) form.findViewById(R.id.districtSpinner)).getSelectedItem());
        assertEquals(16, ((Spinner) form.findViewById(R.id.EROspinner)).getCount());
        assertEquals("NALGONDA", ((Spinner) form.findViewById(R.id.EROspinner)).getSelectedItem());
        assertEquals("3003", text(R.id.enterServiceNumberEditText));
    }

    private Intent lookUp() throws InterruptedException {
        return AppRun.tapAndAwaitNextScreen(form, R.id.getBillDetailsButton);
    }

    private void assertFailure(String message) throws InterruptedException {
        form.findViewById(R.id.getBillDetailsButton).performClick();
        AppRun.await(() -> message.equals(AppRun.alert()));
        assertEquals(message, AppRun.alert());
    }


    private String text(int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }
}
