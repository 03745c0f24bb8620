/*
 * Shows a bill passed in through intent extras, lets the user open and close its three sections,
 * and submits a payment. onCreate fills the views from the extras and registers the section
 * listeners. toggleContent switches a section between its plus and minus images and its content.
 * makePayment checks the amount and posts the bill fields as form parameters to
 * Common.webFrontUrl. When the server accepts the payment, it opens PaymentWebView at
 * Common.paymentPageUrl with the returned paymentId appended. Validation, response and network
 * errors all go through alert, which reuses the single dialog built in onCreate, so alert must not
 * run before onCreate.
 */
package com.payumoney.appower.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for showing details of bill and proceeding to payment
 *
 */
public class BillDetails extends Tracker {

    /**
     * Reused for every accepted payment response; its class name and absoluteUrl extra are set
     * again before each startActivity call.
     */
    Intent intent = new Intent();
    /**
     * Created once in onCreate and shared by every alert call, which rewrites its title, message
     * and button each time.
     */
    AlertDialog alertDialog;
    /**
     * These two fields are looked up again on each toggleContent call, not in onCreate, and are
     * only read there through isShown().
     */
    TextView customerNameText;
    TextView billAmountText;

    /**
     *
     * @param savedInstanceState saved instance of BillDetails activity
     *                           Fills views with details passed via intent
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_details);
        // Every later lookup reads from this bundle, so it must not be null. billAmount must be a
        // string Double.parseDouble accepts, such as "0.00" or "450.5"; otherwise onCreate throws
        // before any view is filled.
        Bundle intentExtras = getIntent().getExtras();

        // Built before any listener is registered, because alert, reachable from makePayment, uses
        // it without a null check.
        alertDialog = new AlertDialog.Builder(this).create();

        /**
         * if bill amount is not above zero i.e; <tt>no bill due</tt>, hide bill details layout, show the no bill due
         * layout with its editable enter amount field and make the plus sign visible. Otherwise hide the no bill due
         * layout, show the bill details view and make the minus sign i.e; opposite of plus visible
         */
        if (Double.parseDouble(String.valueOf(intentExtras.getString("billAmount"))) > 0) {
            // An amount above zero, such as "450.00", starts with the bill section open, so its
            // minus image is the one made visible. Values like "0" or "-3" take the else branch.
            findViewById(R.id.billDetailsLinearLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.noBillDueBillLayoutDetails).setVisibility(View.GONE);
            findViewById(R.id.bill_details_minus_image).setVisibility(View.VISIBLE);
        } else {
            // Here the entry-field layout is shown and the bill section starts closed behind its
            // plus image. If the field is then left empty, makePayment falls back to the zero bill
            // amount and stops at its greater-than-zero alert.
            findViewById(R.id.billDetailsLinearLayout).setVisibility(View.GONE);
            findViewById(R.id.noBillDueBillLayoutDetails).setVisibility(View.VISIBLE);
            findViewById(R.id.bill_details_plus_image).setVisibility(View.VISIBLE);
        }

        /**
         * filling the bill details layout with values passed via intent
         */
        ((TextView) findViewById(R.id.customerNameFillTextView)).setText(intentExtras.getString("customerName"));
        ((TextView) findViewById(R.id.customerAddressFillTextView)).setText(intentExtras.getString("customerAddress"));
        ((TextView) findViewById(R.id.serviceNumberFillTextView)).setText(intentExtras.getString("serviceNumber"));
        ((TextView) findViewById(R.id.uniqueServiceNumberFillTextView)).setText(intentExtras.getString("uniqueServiceNumber"));
        ((TextView) findViewById(R.id.billAmountFillTextView)).setText("₹" + intentExtras.getString("billAmount"));
        ((TextView) findViewById(R.id.billDateFillTextView)).setText(intentExtras.getString("billDate"));
        ((TextView) findViewById(R.id.dueDateFillTextView)).setText(intentExtras.getString("dueDate"));

        // Registered after the initial visibility above is set; the listeners only act on later
        // clicks.
        handleCollapseImageButtonEvents();

        // Touching the amount field scrolls the parent ScrollView toward its bottom. Returning
        // false leaves the event unconsumed, so the field's own touch handling still runs.
        findViewById(R.id.noBillDueEditView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ScrollManager.scroll(((ScrollView) findViewById(R.id.billDetailsParentScroll)), findViewById(R.id.billDetailsParentScroll).getBottom());
                return false;
            }
        });
        // Applies the landscape scroll for the orientation the activity starts in;
        // onConfigurationChanged repeats it on rotation.
        landScapeScrollUp(this.getResources().getConfiguration());
        // Devices below API 11 get the fixed button padding from GingerBread; newer devices keep
        // the padding from the layout.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB) {
            GingerBread.applyBillDetailsActivity(findViewById(R.id.makePaymentButton));
        } 
    }


    /**
     * Wires each section's plus and minus image to toggleContent, passing the image itself. The
     * header text views are not wired here, although toggleContent also accepts their ids.
     */
    private void handleCollapseImageButtonEvents() {
        findViewById(R.id.cus_details_plus_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleContent(findViewById(R.id.cus_details_plus_image));
            }
        });
        findViewById(R.id.cus_details_minus_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleContent(findViewById(R.id.cus_details_minus_image));
            }
        });

        findViewById(R.id.bill_details_plus_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleContent(findViewById(R.id.bill_details_plus_image));
            }
        });
        findViewById(R.id.bill_details_minus_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleContent(findViewById(R.id.bill_details_minus_image));
            }
        });

        findViewById(R.id.important_info_plus_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleContent(findViewById(R.id.important_info_plus_image));
            }
        });
        findViewById(R.id.important_info_minus_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleContent(findViewById(R.id.important_info_minus_image));
            }
        });
    }


    /**
     *
     * @param view header or plus/minus image of one of the collapsible sections
     *             This method expands or collapses the content of the section the clicked view belongs to
     */
    public void toggleContent(View view) {
        // The method keeps no open or closed flag. Each call reads isShown() on a marker view
        // instead, and isShown() is false when the view or any ancestor is not visible.
        customerNameText = (TextView) findViewById(R.id.customerNameTextView);
        billAmountText = (TextView) findViewById(R.id.billAmountTextView);
        // The clicked view is matched by id against the section's header text view and both of its
        // images, so a header click and an image click behave the same. Every id compared here
        // must exist in the layout, since a null from findViewById would throw on getId().
        if (view.getId() == findViewById(R.id.customerDetailsTextView).getId() || view.getId() == findViewById(R.id.cus_details_plus_image).getId() || view.getId() == findViewById(R.id.cus_details_minus_image).getId()) {
            // When open, this shows plus, hides minus, and hides the four customer rows and the
            // three separators between them. The else branch reverses each of the nine calls.
            if (customerNameText.isShown()) {
                findViewById(R.id.cus_details_plus_image).setVisibility(View.VISIBLE);
                findViewById(R.id.cus_details_minus_image).setVisibility(View.GONE);
                findViewById(R.id.customerNameLayout).setVisibility(View.GONE);
                findViewById(R.id.graySeperator1).setVisibility(View.GONE);
                findViewById(R.id.customerAddressLayout).setVisibility(View.GONE);
                findViewById(R.id.graySeperator2).setVisibility(View.GONE);
                findViewById(R.id.serviceNumberLayout).setVisibility(View.GONE);
                findViewById(R.id.graySeperator3).setVisibility(View.GONE);
                findViewById(R.id.uniqueServiceNumberLayout).setVisibility(View.GONE);
            } else {
                findViewById(R.id.cus_details_plus_image).setVisibility(View.GONE);
                findViewById(R.id.cus_details_minus_image).setVisibility(View.VISIBLE);
                findViewById(R.id.customerNameLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.graySeperator1).setVisibility(View.VISIBLE);
                findViewById(R.id.customerAddressLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.graySeperator2).setVisibility(View.VISIBLE);
                findViewById(R.id.serviceNumberLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.graySeperator3).setVisibility(View.VISIBLE);
                findViewById(R.id.uniqueServiceNumberLayout).setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == findViewById(R.id.billDetailsTextView).getId() || view.getId() == findViewById(R.id.bill_details_plus_image).getId() || view.getId() == findViewById(R.id.bill_details_minus_image).getId()) {
            // Only billDetailsLinearLayout is switched here. onCreate sets this same layout and
            // one of the two images from the bill amount, so this branch starts from that state.
            if (billAmountText.isShown()) {
                findViewById(R.id.bill_details_plus_image).setVisibility(View.VISIBLE);
                findViewById(R.id.bill_details_minus_image).setVisibility(View.GONE);
                findViewById(R.id.billDetailsLinearLayout).setVisibility(View.GONE);
            } else {
                findViewById(R.id.bill_details_plus_image).setVisibility(View.GONE);
                findViewById(R.id.bill_details_minus_image).setVisibility(View.VISIBLE);
                findViewById(R.id.billDetailsLinearLayout).setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == findViewById(R.id.importantInformationTextView).getId() || view.getId() == findViewById(R.id.important_info_plus_image).getId() || view.getId() == findViewById(R.id.important_info_minus_image).getId()) {
            if (findViewById(R.id.importantInfoContentTextView).isShown()) {
                findViewById(R.id.important_info_minus_image).setVisibility(View.GONE);
                findViewById(R.id.important_info_plus_image).setVisibility(View.VISIBLE);
                findViewById(R.id.importantInformationLayout).setVisibility(View.GONE);
                // The scroll is posted rather than run at once, so it happens after this click
                // handler returns and the visibility change has been requested.
                // ScrollView.scrollTo clamps y to the scrollable range, so using getBottom() as
                // the target stops at the end when it overshoots.
                findViewById(R.id.billDetailsParentScroll).post(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.billDetailsParentScroll).scrollTo(0, findViewById(R.id.billDetailsParentScroll).getBottom());
                    }
                });

            } else {
                findViewById(R.id.important_info_minus_image).setVisibility(View.VISIBLE);
                findViewById(R.id.important_info_plus_image).setVisibility(View.GONE);
                findViewById(R.id.importantInformationLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.billDetailsParentScroll).post(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.billDetailsParentScroll).scrollTo(0, findViewById(R.id.billDetailsParentScroll).getBottom());
                    }
                });
            }
        }
    }


    /**
     *
     * @param view This method is on click listener for make payment button. On click it posts the payment to the
     *             web front service and on success opens the payment page.
     */
    public void makePayment(View view) {

        // Declared final so the response handler below can read the bill fields after makePayment
        // has returned.
        final Bundle intentExtras = getIntent().getExtras();
        // A new client is made on each click. The request runs asynchronously and reports back
        // only through the handler passed to post.
        AsyncHttpClient paymentClient = new AsyncHttpClient();
        RequestParams paymentParams = new RequestParams();


        String amountToBePaid;
        // A typed amount takes precedence over the bill amount. For example, bill "450.00" with an
        // empty field pays "450.00", and "100" in the field pays "100". Text parseDouble cannot
        // read, e.g. "." or "1,000", shows an alert and no request is sent.
        if(((TextView)findViewById(R.id.noBillDueEditView)).getText().toString().isEmpty()) {
            amountToBePaid = intentExtras.getString("billAmount");
        } else {
            amountToBePaid = ((TextView)findViewById(R.id.noBillDueEditView)).getText().toString();
        }
        try {
            Double.parseDouble(amountToBePaid);
        } catch (NumberFormatException e) {
            alert("Please enter valid amount!");
            return;
        }
        // Reached only with a parseable amount. Values such as "0", "0.00" and "-20" stop here
        // with an alert and send no request.
        if (Double.parseDouble(amountToBePaid) <= 0) {
            alert("Amount should be greater than zero!");
        } else {

            // Sent before the request starts, so the event is recorded even when the request later
            // fails.
            mEasyTracker.send(MapBuilder.createEvent("Making payment of Rs. ", "click", amountToBePaid, null).build());

            // paymentIdentifiers below is a JSON array of eight entries built by string
            // concatenation; the customer's name and address are quoted as JSON strings. The
            // district code goes under field "circle".
            paymentParams.put("merchantId", Common.merchantId);
            // amount and totalAmount carry the same string, exactly as typed or as taken from the
            // extras (for example "100" or "450.00"), not the parsed double.
            paymentParams.put("amount", amountToBePaid);
            paymentParams.put("paymentDescription", "");
            paymentParams.put("paymentIdentifiers",
                    "[{\"guid\":null,\"custom\":true,\"field\":\"circle\",\"fetchName\":\"circle\",\"value\":\"" + intentExtras.getString("districtCode") + "\",\"entityId\":null,\"entityType\":null}," +
                            "{\"guid\":null,\"custom\":true,\"field\":\"eroCode\",\"fetchName\":\"eroCode\",\"value\":\"" + intentExtras.getString("eroCode") + "\",\"entityId\":null,\"entityType\":null}," +
                            "{\"guid\":null,\"custom\":true,\"field\":\"serviceNum\",\"fetchName\":\"serviceNum\",\"value\":\"" + intentExtras.getString("serviceNumber") + "\",\"entityId\":null,\"entityType\":null}," +
                            "{\"guid\":null,\"custom\":true,\"field\":\"uniqueServiceNum\",\"fetchName\":\"uniqueServiceNum\",\"value\":\"" + intentExtras.getString("uniqueServiceNumber") + "\",\"entityId\":null,\"entityType\":null}," +
                            "{\"guid\":null,\"custom\":true,\"field\":\"customerName\",\"fetchName\":\"customerName\",\"value\":" + JSONObject.quote(intentExtras.getString("customerName")) + ",\"entityId\":null,\"entityType\":null}," +
                            "{\"guid\":null,\"custom\":true,\"field\":\"customerAdd\",\"fetchName\":\"customerAdd\",\"value\":" + JSONObject.quote(intentExtras.getString("customerAddress")) + ",\"entityId\":null,\"entityType\":null}," +
                            "{\"guid\":null,\"custom\":true,\"field\":\"billDate\",\"fetchName\":\"billDate\",\"value\":\"" + intentExtras.getString("billDate") + "\",\"entityId\":null,\"entityType\":null}," +
                            "{\"guid\":null,\"custom\":true,\"field\":\"dueDate\",\"fetchName\":\"dueDate\",\"value\":\"" + intentExtras.getString("dueDate") + "\",\"entityId\":null,\"entityType\":null}]");
            // The remaining parameters are fixed values that do not depend on the bill or the
            // amount.
            paymentParams.put("paymentOptionParts", "[]");
            paymentParams.put("paymentParts", "[]");
            paymentParams.put("paymentTypeId", "");
            paymentParams.put("paymentTypeName", "");
            paymentParams.put("purchaseFrom", "webfront");
            paymentParams.put("selectedQuantity", "0");
            paymentParams.put("totalAmount", amountToBePaid);
            paymentParams.put("txnDetails", "{}");
            paymentParams.put("isMobile", "1");


            // AsyncHttpResponseHandler calls onStart before the request and onFinish after
            // onSuccess or onFailure, so the progress bar shown in onStart is hidden again after
            // either outcome.
            paymentClient.post(Common.webFrontUrl, paymentParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    Log.d("response", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // String.valueOf makes a numeric -1 and the string "-1" compare the same,
                        // so {"status":-1} and {"status":"-1"} both give the retry alert. Any
                        // other status goes on to read result.paymentId.
                        if (String.valueOf(jsonObject.get("status")).equals("-1")) {
                            mEasyTracker.send(MapBuilder.createEvent("payment failed", "click", "", null).build());
                            alert("please try again!");
                        } else {
                            JSONObject result = jsonObject.getJSONObject("result");
                            mEasyTracker.send(MapBuilder.createEvent("payment successfuly with paymentId", "click", result.getString("paymentId"), null).build());
                            // The target URL is Common.paymentPageUrl with the paymentId appended
                            // directly, with no separator added. For example, a paymentId of 12345
                            // gives the base URL followed by 12345.
                            intent.setClassName("com.payumoney.appower.app", "com.payumoney.appower.app.PaymentWebView");
                            intent.putExtra("absoluteUrl", Common.paymentPageUrl + result.getString("paymentId"));
                            startActivity(intent);
                        }

                    } catch (JSONException e) {
                        // A missing "status", "result" or "paymentId" ends here with the same
                        // alert as a refused payment. The progress bar is still hidden by
                        // onFinish.
                        e.printStackTrace();
                        alert("please try again!");
                    }
                }


                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Called for HTTP error statuses and connection errors alike. statusCode and
                    // the body are not inspected, so every failure shows this same message.
                    alert("Your wifi or data connection might not be working.\n or \n The service you are trying to access might not be available, please try after some time. ");

                }

                @Override
                public void onStart() {
                    findViewById(R.id.makePaymentProgressBar).setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {
                    findViewById(R.id.makePaymentProgressBar).setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * Runs only when the activity handles configuration changes itself, and re-applies the
     * landscape scroll for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        landScapeScrollUp(newConfig);
    }

    /**
     * In landscape, this scrolls the parent view to position 175 through ScrollManager. Any other
     * orientation leaves the scroll as it is.
     */
    private void landScapeScrollUp(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ScrollManager.scroll((ScrollView) findViewById(R.id.billDetailsParentScroll), 175);
        }
    }


    /**
     *
     * @param message
     * This method pops up the passed string in an alert box
     */
    public void alert(String message) {
        // Because the same dialog object is reused, each call replaces the previous message and OK
        // listener, while the title stays the same.
        alertDialog.setTitle("Something went wrong!");
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
        // The message view exists only after show() has built the dialog's layout, which is why
        // the text size and centring are set after show().
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
    }
}
