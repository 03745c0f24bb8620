package com.payumoney.appower.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stub.WebService;

/** The bill screen opened by a lookup, its sections, the payment and the payment page. */
@RunWith(RobolectricTestRunner.class)
public class BillDetailsTest {

    private WebService service;
    private BillDetails bill;

    @Before
    public void start() throws Exception {
        service = AppRun.startService();
    }

    @After
    public void stop() {
        service.stop();
    }

    @Test
    public void showsTheBillOrTheAmountFieldWhenNothingIsDue() throws Exception {
        open(lookUp("123456789"));
        assertEquals("RAVI KUMAR", text(R.id.customerNameFillTextView));
        assertEquals("12-2-45 GREENLANDS, HYDERABAD", text(R.id.customerAddressFillTextView));
        assertEquals("1001", text(R.id.serviceNumberFillTextView));
        assertEquals("123456789", text(R.id.uniqueServiceNumberFillTextView));
        assertEquals("₹450.00", text(R.id.billAmountFillTextView));
        assertEquals("01-12-2026", text(R.id.billDateFillTextView));
        assertEquals("15-12-2026", text(R.id.dueDateFillTextView));
        assertTrue(shown(R.id.billDetailsLinearLayout) && shown(R.id.bill_details_minus_image));
        assertFalse(shown(R.id.noBillDueBillLayoutDetails) || shown(R.id.bill_details_plus_image));

        open(lookUp("234567891"));
        assertEquals("₹0", text(R.id.billAmountFillTextView));
        assertTrue(shown(R.id.noBillDueEditView) && shown(R.id.bill_details_plus_image));
        assertFalse(shown(R.id.billDetailsLinearLayout) || shown(R.id.bill_details_minus_image));
    }

    @Test
    public void headersAndImagesCollapseAndExpandTheirSections() throws Exception {
        open(lookUp("123456789"));
        int[][] sections = {
                {R.id.customerDetailsTextView, R.id.cus_details_plus_image, R.id.cus_details_minus_image, R.id.customerAddressFillTextView},
                {R.id.billDetailsTextView, R.id.bill_details_plus_image, R.id.bill_details_minus_image, R.id.billAmountFillTextView},
                {R.id.importantInformationTextView, R.id.important_info_plus_image, R.id.important_info_minus_image, R.id.importantInfoContentTextView}};
        for (int[] section : sections) {
            bill.findViewById(section[0]).performClick();
            assertTrue(shown(section[1]));
            assertFalse(shown(section[2]) || shown(section[3]));
            bill.findViewById(section[1]).performClick();
            assertTrue(shown(section[2]) && shown(section[3]));
            assertFalse(shown(section[1]));
            bill.findViewById(section[2]).performClick();
            bill.findViewById(section[0]).performClick();
            assertTrue(shown(section[3]));
        }
    }

    @Test
    public void paymentOfTheBillOpensThePaymentPageAtItsId() throws Exception {
        open(lookUp("123456789"));
        Intent page = pay();
        assertEquals("450.00", service.payments.get(0)[2]);
        assertEquals(Common.paymentPageUrl + service.payments.get(0)[0], page.getStringExtra("absoluteUrl"));
        assertTrue(ShadowLog.getLogsForTag("EasyTracker").stream().anyMatch(hit -> hit.msg.contains("Making payment of Rs. ")));

        WebView webView = (WebView) ((ViewGroup) Robolectric.buildActivity(PaymentWebView.class, page).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page.getStringExtra("absoluteUrl"), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void typedAmountIsPaidInsteadOfTheBill() throws Exception {
        open(lookUp("234567891"));
        AppRun.type(bill, R.id.noBillDueEditView, "100");
        pay();
        assertEquals("100", service.payments.get(0)[2]);
        assertEquals("234567891", service.payments.get(0)[1]);
    }

    @Test
    public void amountOfZeroOrLessOrNoNumberAlertsAndSendsNothing() throws Exception {
        open(lookUp("234567891"));
        bill.findViewById(R.id.makePaymentButton).performClick();
        assertEquals("Amount should be greater than zero!", AppRun.alert());
        AppRun.type(bill, R.id.noBillDueEditView, ".");
        bill.findViewById(R.id.makePaymentButton).performClick();
        assertEquals("Please enter valid amount!", AppRun.alert());
        AppRun.type(bill, R.id.noBillDueEditView, "-5");
        bill.findViewById(R.id.makePaymentButton).performClick();
        AppRun.settle();
        assertTrue(service.payments.isEmpty());
        assertNull(shadowOf(bill).getNextStartedActivity());
    }

    @Test
    public void refusedOrUnreachablePaymentsAlert() throws Exception {
        Intent unknown = lookUp("123456789").putExtra("uniqueServiceNumber", "999999999");
        open(unknown);
        bill.findViewById(R.id.makePaymentButton).performClick();
        AppRun.await(() -> "please try again!".equals(AppRun.alert()));
        assertEquals("please try again!", AppRun.alert());
        AppRun.settle();

        service.stop();
        AppRun.tapAndExpectNoConnection(bill, R.id.makePaymentButton, R.id.makePaymentProgressBar);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeScrollsToTheCodesOffset() throws Exception {
        open(lookUp("123456789"));
        ScrollView scroll = (ScrollView) bill.findViewById(R.id.billDetailsParentScroll);
        int room = scroll.getChildAt(0).getHeight() - scroll.getHeight();
        assertTrue(room > 0);
        assertEquals(Math.min(175, room), scroll.getScrollY());
    }

    /** Looks the unique number up from the form and returns the intent it starts BillDetails with. */
    private Intent lookUp(String uniqueServiceNumber) throws InterruptedException {
        MainActivity form = AppRun.launch();
        AppRun.pointAt(service.port());
        AppRun.type(form, R.id.enterUniqueServiceNumberEditText, uniqueServiceNumber);
        return AppRun.tapAndAwaitNextScreen(form, R.id.getBillDetailsButton);
    }

    private void open(Intent intent) {
        bill = Robolectric.buildActivity(BillDetails.class, intent).setup().get();
        AppRun.settle();
    }

    private Intent pay() throws InterruptedException {
        Intent page = AppRun.tapAndAwaitNextScreen(bill, R.id.makePaymentButton);
        assertEquals("com.payumoney.appower.app.PaymentWebView", page.getComponent().getClassName());
        return page;
    }

    private String text(int id) {
        return ((TextView) bill.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return bill.findViewById(id).isShown();
    }
}
