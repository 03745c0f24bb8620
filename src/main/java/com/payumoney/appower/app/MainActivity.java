/*
 * Collects either a nine-character unique service number, or a district, ERO and service number
 * chosen through two linked spinners, and sends them as a fetchParameters GET request to
 * Common.webServiceUrl. Picking a district swaps the ERO spinner's list, and picking an ERO moves
 * focus to the service-number field. Focus and selection handlers switch which of two "remember"
 * checkboxes is visible. On a reply without status -1, the visible, checked box decides what goes
 * into the activity's preferences, and fixed positions of the reply's arrays are passed to
 * BillDetails. onCreate reads the same preference keys back, and a saved nine-character unique
 * number takes priority over the saved district, ERO and service number.
 */
package com.payumoney.appower.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Tracker, which supplies the inherited mEasyTracker that getBillDetails uses to send
 * analytics events.
 */
public class MainActivity extends Tracker {

    /**
     * Filled in getBillDetails from districtText and eroText through DistrictDetails and
     * EroDetails. eroCode must parse as an int wherever Integer.parseInt reaches it, or a
     * NumberFormatException is thrown.
     */
    String districtCode;
    String eroCode;

    String uniqueServiceNumber;
    TextView uniqueServiceNumberView;

    String serviceNumber;
    TextView serviceNumberView;

    /**
     * One Intent is reused for every successful lookup; its target class and extras are set again
     * before each startActivity.
     */
    Intent intent = new Intent();
    /**
     * The view of the row last picked in each spinner, assigned by the selection listeners;
     * getBillDetails and the save step read the labels and codes from them.
     */
    TextView districtText;
    TextView eroText;

    Spinner eroSpinner;
    Spinner districtSpinner;


    /**
     * Replaced with a district-specific list whenever the district selection changes, so code that
     * reads eroSpinnerAdaptor sees whichever list is current.
     */
    ArrayAdapter eroSpinnerAdaptor;
    ArrayAdapter districtSpinnerAdaptor;

    /**
     * Created once in onCreate and reused by every alert call, so alert must not run before that
     * point.
     */
    AlertDialog alertDialog;

    /**
     * True exactly while the unique-number field holds 9 characters. onSuccess reads it to choose
     * which error message to show, and clears it after a status -1 reply.
     */
    Boolean validateUniqueServiceNumber = false;
    /**
     * Set when a non-first ERO is picked and cleared after a status -1 reply on the service-number
     * path.
     */
    Boolean validateServiceNumber = false;
    /**
     * Armed when a non-first district is picked and consumed by the next ERO selection, which
     * colours its label blue and then resets the flag.
     */
    Boolean focusEroSpinner = false;

    /**
     * Activity-private preferences holding the keys unique_service_number, district, ero and
     * service_number.
     */
    SharedPreferences sharedPref;

    /**
     * Order matters: setupSpinner must bind the spinner fields and alertDialog must exist before
     * the restore steps below use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        new Common(Common.test);

        // Assigns eroSpinner and districtSpinner, installs the full ERO list and attaches the
        // listeners.
        setupSpinner();

        alertDialog = new AlertDialog.Builder(this).create();

        // Focusing the unique-number field shows only its "remember" checkbox. The service-number
        // checkbox is hidden. Losing focus changes neither.
        findViewById(R.id.enterUniqueServiceNumberEditText).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus shrinks the service-number scroll area to 120 px. A later district
                // pick expands it again.
                if (view.isFocused()) {
                    shrinkServiceNumberScrollLayout(view);
                }
                if (hasFocus && findViewById(R.id.rememberUniqueServiceNumber).getVisibility() != View.VISIBLE) {
                    findViewById(R.id.rememberUniqueServiceNumber).setVisibility(View.VISIBLE);
                }
                if (hasFocus && findViewById(R.id.rememberServiceNumber).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.rememberServiceNumber).setVisibility(View.GONE);
                }
            }
        });

        ((EditText) findViewById(R.id.enterUniqueServiceNumberEditText)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Exactly 9 characters shows the tick and sets the flag. Any other length clears
                // both, as does a failed lookup for the flag.
                if (((EditText) findViewById(R.id.enterUniqueServiceNumberEditText)).getText().length() == 9) {
                    ((EditText) findViewById(R.id.enterUniqueServiceNumberEditText)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick_small) , null);
                    validateUniqueServiceNumber = true;
                } else {
                    ((EditText) findViewById(R.id.enterUniqueServiceNumberEditText)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    validateUniqueServiceNumber = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Scrolls to the top after ScrollManager's 300 ms delay.
        ScrollManager.scroll((ScrollView) findViewById(R.id.parentScrollMain), findViewById(R.id.parentScrollMain).getTop());

        // Runs only below API 11 (Honeycomb), the same cut-off used to choose the drop-down
        // layout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            GingerBread.applyMainActivity(findViewById(R.id.getBillDetailsButton), findViewById(R.id.serviceNumberScrollMain));
        }

        // Activity.getPreferences uses a file named after this activity, so these values are not
        // shared with other activities.
        sharedPref = this.getPreferences(Context.MODE_PRIVATE);

        // A missing key gives "" of length 0, which takes the else branch. setText on a
        // 9-character value fires the TextWatcher, so the tick appears and
        // validateUniqueServiceNumber becomes true.
        if (sharedPref.getString("unique_service_number", "").length() == 9) {

            ((EditText) findViewById(R.id.enterUniqueServiceNumberEditText)).setText(sharedPref.getString("unique_service_number", ""));
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

                districtSpinnerAdaptor = ArrayAdapter.createFromResource(this, R.array.districts, R.layout.custom_drop_down);
                districtSpinner.setAdapter(districtSpinnerAdaptor);

                eroSpinnerAdaptor = ArrayAdapter.createFromResource(this, R.array.ero_all, R.layout.custom_drop_down);
                eroSpinner.setAdapter(eroSpinnerAdaptor);


            } else {
                districtSpinnerAdaptor = ArrayAdapter.createFromResource(this, R.array.districts, android.R.layout.simple_spinner_dropdown_item);
                districtSpinner.setAdapter(districtSpinnerAdaptor);

                eroSpinnerAdaptor = ArrayAdapter.createFromResource(this, R.array.ero_all, android.R.layout.simple_spinner_dropdown_item);
                eroSpinner.setAdapter(eroSpinnerAdaptor);
            }
            ((EditText) findViewById(R.id.enterServiceNumberEditText)).setText(sharedPref.getString("service_number", ""));
            // The length check skips the empty default. getPosition returns -1 for a saved name
            // that is not in the current list.
            if (sharedPref.getString("district", "").length() > 2) {
                districtSpinner.setSelection(districtSpinnerAdaptor.getPosition(sharedPref.getString("district", "")));
            }
            if (sharedPref.getString("ero", "").length() > 2) {
                // The ERO name is looked up after 300 ms in whatever ERO adapter is current at
                // that moment. That is the district-specific list only if the district listener
                // has already run.
                eroSpinner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        eroSpinner.setSelection(eroSpinnerAdaptor.getPosition(sharedPref.getString("ero", "")));
                    }
                }, 300);
            }
        }
    }

    /**
     * Layout choice for every adapter follows one rule: custom_drop_down below API 11, the
     * platform simple_spinner_dropdown_item from API 11 on.
     */
    public void setupSpinner() {
        eroSpinner = (Spinner) findViewById(R.id.EROspinner);
        districtSpinner = (Spinner) findViewById(R.id.districtSpinner);


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

            districtSpinnerAdaptor = ArrayAdapter.createFromResource(this, R.array.districts, R.layout.custom_drop_down);
            districtSpinner.setAdapter(districtSpinnerAdaptor);

            eroSpinnerAdaptor = ArrayAdapter.createFromResource(this, R.array.ero_all, R.layout.custom_drop_down);
            eroSpinner.setAdapter(eroSpinnerAdaptor);


        } else {
            districtSpinnerAdaptor = ArrayAdapter.createFromResource(this, R.array.districts, android.R.layout.simple_spinner_dropdown_item);
            districtSpinner.setAdapter(districtSpinnerAdaptor);

            eroSpinnerAdaptor = ArrayAdapter.createFromResource(this, R.array.ero_all, android.R.layout.simple_spinner_dropdown_item);
            eroSpinner.setAdapter(eroSpinnerAdaptor);
        }


        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                if (position == 0) { // Indicates first item in spinner i.e., select district in this case when district == 0
                    ((TextView) view).setTextColor(0xFF808080);
                }

                // A real district hands the user on to the ERO step. It drops focus from the
                // unique-number field, arms focusEroSpinner and shows only the service-number
                // checkbox.
                if (position != 0) {
                    findViewById(R.id.EROspinner).setSelected(true);
                    ((Spinner) findViewById(R.id.EROspinner)).getPrompt();

                    if (findViewById(R.id.enterUniqueServiceNumberEditText).isFocused()) {
                        findViewById(R.id.enterUniqueServiceNumberEditText).clearFocus();
                    }

                    focusEroSpinner = true;

                    if (findViewById(R.id.rememberUniqueServiceNumber).getVisibility() == View.VISIBLE) {
                        findViewById(R.id.rememberUniqueServiceNumber).setVisibility(View.GONE);
                    }
                    if (findViewById(R.id.rememberServiceNumber).getVisibility() != View.VISIBLE) {
                        findViewById(R.id.rememberServiceNumber).setVisibility(View.VISIBLE);
                    }
                }

                districtText = (TextView) view;
                // Restores full height to the service-number area, undoing the 120 px shrink from
                // focusing the unique-number field.
                expandServiceNumberScrollLayout(view);
                // Matched by substring of the displayed label, checked top to bottom, so the first
                // name found wins. A label matching none of them leaves the ERO list unchanged.
                // Replacing the adapter returns the ERO spinner to its first entry.
                if (districtText.getText().toString().contains("HYDERABAD")) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        eroSpinnerAdaptor = ArrayAdapter.createFromResource(MainActivity.this, R.array.ero_hyderabad, R.layout.custom_drop_down);
                    } else {
                        eroSpinnerAdaptor = ArrayAdapter.createFromResource(MainActivity.this, R.array.ero_hyderabad, android.R.layout.simple_spinner_dropdown_item);
                    }
                    eroSpinner.setAdapter(eroSpinnerAdaptor);
                } else if (districtText.getText().toString().contains("RANGAREDDY")) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        eroSpinnerAdaptor = ArrayAdapter.createFromResource(MainActivity.this, R.array.ero_rangareddy, R.layout.custom_drop_down);
                    } else {
                        eroSpinnerAdaptor = ArrayAdapter.createFromResource(MainActivity.this, R.array.ero_rangareddy, android.R.layout.simple_spinner_dropdown_item);
                    }
                    eroSpinner.setAdapter(eroSpinnerAdaptor);
                } else if (districtText.getText().toString().contains("MEDAK")) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        eroSpinnerAdaptor = ArrayAdapter.createFromResource(MainActivity.this, R.array.ero_medak, R.layout.custom_drop_down);
                    } else {
                        eroSpinnerAdaptor = ArrayAdapter.createFromResource(MainActivity.this, R.array.ero_medak, android.R.layout.simple_spinner_dropdown_item);
                    }
                    eroSpinner.setAdapter(eroSpinnerAdaptor);
                } else if (districtText.getText().toString().contains("NALGONDA")) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        eroSpinnerAdaptor = ArrayAdapter.createFromResource(MainActivity.this, R.array.ero_nalgonda, R.layout.custom_drop_down);
                    } else {
                        eroSpinnerAdaptor = ArrayAdapter.createFromResource(MainActivity.this, R.array.ero_nalgonda, android.R.layout.simple_spinner_dropdown_item);
                    }
                    eroSpinner.setAdapter(eroSpinnerAdaptor);
                } else if (districtText.getText().toString().contains("MAHABOOBNAGAR")) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        eroSpinnerAdaptor = ArrayAdapter.createFromResource(MainActivity.this, R.array.ero_mahoobnager, R.layout.custom_drop_down);
                    } else {
                        eroSpinnerAdaptor = ArrayAdapter.createFromResource(MainActivity.this, R.array.ero_mahoobnager, android.R.layout.simple_spinner_dropdown_item);
                    }
                    eroSpinner.setAdapter(eroSpinnerAdaptor);
                } else if (districtText.getText().toString().contains("Select")) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        eroSpinnerAdaptor = ArrayAdapter.createFromResource(MainActivity.this, R.array.ero_all, R.layout.custom_drop_down);
                    } else {
                        eroSpinnerAdaptor = ArrayAdapter.createFromResource(MainActivity.this, R.array.ero_all, android.R.layout.simple_spinner_dropdown_item);
                    }
                    eroSpinner.setAdapter(eroSpinnerAdaptor);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        eroSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Any exception thrown in this handler is swallowed, so the steps after the
                // failing one, including the eroText assignment, are skipped for that event.
                try {
                    if (position == 0) { // Indicates first item in spinner i.e., select ERO in this case when ERO == 0
                        ((TextView) view).setTextColor(0xFF808080);

                    }
                    // A real ERO moves focus to the service-number field and scrolls to the
                    // bottom. The keyboard is raised only when fewer than 2 characters of service
                    // number are saved, e.g. none saved gives "" of length 0, so it opens.
                    if (position != 0) {
                        findViewById(R.id.enterServiceNumberEditText).requestFocusFromTouch();
                        findViewById(R.id.enterServiceNumberEditText).requestFocus();
                        if (sharedPref.getString("service_number","").length() < 2){
                            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(findViewById(R.id.enterServiceNumberEditText), 0);
                        }
                        //Scroll to bottom if user has pressed on any ero
                        ScrollManager.scroll((ScrollView) findViewById(R.id.parentScrollMain), findViewById(R.id.parentScrollMain).getBottom());
                        validateServiceNumber = true;

                        if (findViewById(R.id.rememberUniqueServiceNumber).getVisibility() == View.VISIBLE) {
                            findViewById(R.id.rememberUniqueServiceNumber).setVisibility(View.GONE);
                        }
                        if (findViewById(R.id.rememberServiceNumber).getVisibility() != View.VISIBLE) {
                            findViewById(R.id.rememberServiceNumber).setVisibility(View.VISIBLE);
                        }

                    }

                    // Blue marks an ERO picked right after a district pick. Resetting the flag
                    // leaves later ERO picks without a new district pick in the default colour.
                    if (focusEroSpinner){
                        ((TextView) view).setTextColor(Color.parseColor("#428bca"));
                    }

                    focusEroSpinner = false;

                    // getBillDetails derives eroCode from this view's label.
                    eroText = (TextView) view;

                } catch (Exception e) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
    }

    /**
     * Has the View parameter that Android requires of a layout onClick handler. Validation
     * failures show an alert and send nothing.
     */
    public void getBillDetails(View view) {

        uniqueServiceNumberView = (EditText) findViewById(R.id.enterUniqueServiceNumberEditText);
        uniqueServiceNumber = uniqueServiceNumberView.getText().toString();

        serviceNumberView = (TextView) findViewById(R.id.enterServiceNumberEditText);
        serviceNumber = serviceNumberView.getText().toString();


        // Both codes come from the last selected rows, even when the unique-number path will be
        // used.
        districtCode = DistrictDetails.getDistrictCode(districtText);
        eroCode = EroDetails.getEroCode(eroText);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();


        // Checked in order with short-circuit evaluation. Example: a 10-character unique number
        // skips the first two checks, then fails the third if ERO code is 0. A 9-character number
        // skips every parseInt call, since each check that parses first requires the length to
        // differ from 9.
        if (uniqueServiceNumber.length() == 0 && (Integer.parseInt(eroCode) == 0) && (serviceNumber.length() < 1)) {
            alert("Please enter valid Unique Service Number or valid Service Number with ERO!");
        } else if (uniqueServiceNumber.length() > 0 && uniqueServiceNumber.length() < 9) {
            alert("Please enter valid Unique Service Number!");
        } else if ((uniqueServiceNumber.length() != 9) && (Integer.parseInt(eroCode) == 0)) {
            alert("Please select valid Ero! ");
        } else if ((uniqueServiceNumber.length() != 9) && (serviceNumber.length() < 1)) {
            alert("Please enter valid Service Number with ERO! ");
        } else {

            // Exactly 9 characters selects the unique-number request. Any other length that passed
            // validation uses the district, ERO and service-number request.
            if (uniqueServiceNumber.length() == 9) {
                mEasyTracker.send(MapBuilder.createEvent("Getting Bill Details with unique service number",
                        "click",
                        uniqueServiceNumber,
                        null)
                        .build()
                );
                // The number is spliced in without quotes. Example: 123456789 yields {
                // "uniqueServiceNum" : 123456789}.
                params.put("fetchParameters", "{ \"uniqueServiceNum\" : " + uniqueServiceNumber + "}");
            } else {
                mEasyTracker.send(MapBuilder.createEvent("Getting Bill Details with filling details",
                        "click",
                        districtCode + eroCode + serviceNumber,
                        null)
                        .build()
                );
                // Example with codes 1 and 12 and service number 345:
                // {"circle":1,"eroCode":12,"serviceNum":345}.
                params.put("fetchParameters", "{\"circle\":" + districtCode + ",\"eroCode\":" + eroCode + ",\"serviceNum\":" + serviceNumber + "}");
            }

            // merchantId is sent on both request shapes.
            params.put("merchantId", Common.merchantId);
            // The params become the GET query string. The handler's callbacks run on the thread
            // that created it, here the UI thread, so they may touch views directly.
            client.get(Common.webServiceUrl, params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    // The progress bar is shown at onStart and hidden again in onFinish, which
                    // covers both success and failure.
                    findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

                }

                @Override
                public void onFinish() {
                    findViewById(R.id.progressBar).setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(JSONObject obj) {

                    try {

                        // String.valueOf makes a numeric -1 and a string "-1" compare the same
                        // way.
                        if (String.valueOf(obj.get("status")).equals("-1")) {

                            // The message follows the 9-character flag, which matches the request
                            // path chosen in getBillDetails.
                            if (validateUniqueServiceNumber) {
                                alert("Please enter valid Unique Service Number");
                                validateUniqueServiceNumber = false;
                            } else {
                                alert("Please enter valid Service Number with ERO");
                                validateServiceNumber = false;
                            }
                        } else {
                            // Only one of the two save branches can run. Each needs its checkbox
                            // visible and checked, and a plausible identifier in the reply: a
                            // 9-character value at index 3, or more than 2 characters at index 2.
                            SharedPreferences.Editor editor = sharedPref.edit();
                            if (findViewById(R.id.rememberUniqueServiceNumber).getVisibility() == View.VISIBLE && ((CheckBox) findViewById(R.id.rememberUniqueServiceNumber)).isChecked() &&
                                    obj.getJSONObject("result").getJSONArray("paymentIdentifiers").getJSONObject(3).getString("value").length() == 9) {

                                editor.putString("unique_service_number", uniqueServiceNumber);
                                editor.commit();
                            } else if (findViewById(R.id.rememberServiceNumber).getVisibility() == View.VISIBLE && ((CheckBox) findViewById(R.id.rememberServiceNumber)).isChecked() &&
                                    obj.getJSONObject("result").getJSONArray("paymentIdentifiers").getJSONObject(2).getString("value").length() > 2) {

                                // Blanking the saved unique number makes the next onCreate restore
                                // the district, ERO and service number instead.
                                editor.putString("unique_service_number", "");
                                editor.putString("district", districtText.getText().toString());
                                editor.putString("ero", eroText.getText().toString());
                                editor.putString("service_number", serviceNumber);
                                editor.commit();

                            }

                            // Reply fields are read by fixed position. paymentIdentifiers 2 to 7
                            // hold service number, unique number, name, address, bill date and due
                            // date, and paymentParts 0 holds the amount. A missing index throws
                            // JSONException, so BillDetails is not started.
                            intent.setClassName("com.payumoney.appower.app", "com.payumoney.appower.app.BillDetails");
                            intent.putExtra("customerName", obj.getJSONObject("result").getJSONArray("paymentIdentifiers").getJSONObject(4).getString("value"));
                            intent.putExtra("customerAddress", obj.getJSONObject("result").getJSONArray("paymentIdentifiers").getJSONObject(5).getString("value"));
                            intent.putExtra("serviceNumber", obj.getJSONObject("result").getJSONArray("paymentIdentifiers").getJSONObject(2).getString("value"));
                            intent.putExtra("uniqueServiceNumber", obj.getJSONObject("result").getJSONArray("paymentIdentifiers").getJSONObject(3).getString("value"));
                            intent.putExtra("billAmount", obj.getJSONObject("result").getJSONArray("paymentParts").getJSONObject(0).getString("value"));
                            intent.putExtra("billDate", obj.getJSONObject("result").getJSONArray("paymentIdentifiers").getJSONObject(6).getString("value"));
                            intent.putExtra("dueDate", obj.getJSONObject("result").getJSONArray("paymentIdentifiers").getJSONObject(7).getString("value"));
                            // The spinner-derived codes are passed even when the lookup used the
                            // unique number.
                            intent.putExtra("districtCode", districtCode);
                            intent.putExtra("eroCode", eroCode);
                            startActivity(intent);

                        }
                    } catch (JSONException e) {
                        // A malformed reply is only printed to the log; the user sees no alert and
                        // stays on this screen.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] res, Throwable e) {
                    // This overload shows the same message whatever the status code or cause.
                    alert("Your wifi or data connection might not be working.\n or \n The service you are trying to access might not be available, please try after some time. ");

                }
            });
        }
    }

    public void expandServiceNumberScrollLayout(View view) {
        ScrollView serviceNumberMain = (ScrollView) findViewById(R.id.serviceNumberScrollMain);
        // Uses LinearLayout.LayoutParams, which assumes the scroll view's parent is a
        // LinearLayout.
        LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        serviceNumberMain.setLayoutParams(newParams);
    }

    public void shrinkServiceNumberScrollLayout(View view) {
        ScrollView serviceNumberMain = (ScrollView) findViewById(R.id.serviceNumberScrollMain);
        // 120 is in pixels, not dp, so the shrunk height on screen varies with display density.
        LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120);
        serviceNumberMain.setLayoutParams(newParams);
    }

    /**
     * Resets the form. The new district adapter returns that spinner to its first entry and fires
     * its listener. Clearing the unique-number text fires the TextWatcher, which removes the tick
     * and the flag. Saved preferences are left untouched.
     */
    public void clearData(View view) {
        districtSpinner = (Spinner) findViewById(R.id.districtSpinner);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
           districtSpinnerAdaptor = ArrayAdapter.createFromResource(this, R.array.districts, R.layout.custom_drop_down);
        } else {
            districtSpinnerAdaptor = ArrayAdapter.createFromResource(this, R.array.districts, android.R.layout.simple_spinner_dropdown_item);
        }
        districtSpinner.setAdapter(districtSpinnerAdaptor);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(findViewById(R.id.enterServiceNumberEditText).getWindowToken(), 0);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(findViewById(R.id.enterUniqueServiceNumberEditText).getWindowToken(), 0);
        ((EditText) findViewById(R.id.enterServiceNumberEditText)).getText().clear();
        ((EditText) findViewById(R.id.enterUniqueServiceNumberEditText)).getText().clear();
        ((EditText) findViewById(R.id.enterUniqueServiceNumberEditText)).clearFocus();
        if (findViewById(R.id.rememberUniqueServiceNumber).getVisibility() == View.VISIBLE) {
            findViewById(R.id.rememberUniqueServiceNumber).setVisibility(View.GONE);
        }
        if (findViewById(R.id.rememberServiceNumber).getVisibility() == View.VISIBLE) {
            findViewById(R.id.rememberServiceNumber).setVisibility(View.GONE);
        }
        // Unlike the unique-number field, which loses focus at once, this field's focus is dropped
        // after a 300 ms delay.
        findViewById(R.id.enterServiceNumberEditText).postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.enterServiceNumberEditText).clearFocus();
            }
        }, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each call overwrites the shared dialog's title, message and OK button.
     */
    public void alert(String message) {
        alertDialog.setTitle("Something went wrong!");
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The message view is looked up only after show(), because the dialog builds its content
        // views then. setTextSize(16) is in sp.
        alertDialog.show();
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
    }
}
