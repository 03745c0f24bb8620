package com.payumoney.appower.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lookup form on its own: its lists, remember boxes, tick, input checks and Clear. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity form = AppRun.launch();

    @Test
    public void launchFillsBothLists() {
        assertEquals(8, spinner(R.id.districtSpinner).getCount());
        assertEquals(77, spinner(R.id.EROspinner).getCount());
        assertEquals(View.GONE, form.findViewById(R.id.rememberServiceNumber).getVisibility());
    }

    @Test
    public void eachDistrictSwapsInItsOwnEros() {
        String[] districts = {"HYDERABAD", "RANGAREDDY", "MEDAK", "NALGONDA", "MAHABOOBNAGAR"};
        int[] counts = {14, 12, 8, 16, 10};
        for (int d = 0; d < districts.length; d++) {
            AppRun.pick(form, R.id.districtSpinner, districts[d]);
            Spinner eros = spinner(R.id.EROspinner);
            assertEquals(districts[d], counts[d], eros.getCount());
            // Every ERO a district offers has a code, and it is DistrictDetails' district too.
            for (int i = 1; i < eros.getCount(); i++) {
                assertNotEquals(eros.getItemAtPosition(i).toString(), "0", EroDetails.getEroCode(text(eros.getItemAtPosition(i))));
            }
            assertNotEquals("0", DistrictDetails.getDistrictCode(text(districts[d])));
            assertEquals(View.VISIBLE, form.findViewById(R.id.rememberServiceNumber).getVisibility());
        }
        AppRun.pick(form, R.id.districtSpinner, "Select District");
        assertEquals(77, spinner(R.id.EROspinner).getCount());
    }

    @Test
    public void eroChoiceFocusesServiceNumberAndShowsItsBox() {
        AppRun.pick(form, R.id.EROspinner, "AZAMABAD");
        assertTrue(form.findViewById(R.id.enterServiceNumberEditText).isFocused());
        assertEquals(View.VISIBLE, form.findViewById(R.id.rememberServiceNumber).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.rememberUniqueServiceNumber).getVisibility());
    }

    @Test
    public void nineCharactersShowTheTickAndFocusShowsTheBox() {
        EditText unique = (EditText) form.findViewById(R.id.enterUniqueServiceNumberEditText);
        unique.requestFocus();
        assertEquals(View.VISIBLE, form.findViewById(R.id.rememberUniqueServiceNumber).getVisibility());
        // Leaving the field for the service number keeps the district's box.
        AppRun.pick(form, R.id.districtSpinner, "MEDAK");
        form.findViewById(R.id.enterServiceNumberEditText).requestFocus();
        assertEquals(View.VISIBLE, form.findViewById(R.id.rememberServiceNumber).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.rememberUniqueServiceNumber).getVisibility());
        unique.setText("12345678");
        assertNull(unique.getCompoundDrawables()[2]);
        unique.setText("123456789");
        assertNotNull(unique.getCompoundDrawables()[2]);
    }

    @Test
    public void badInputAlertsAndSendsNothing() {
        assertAlert("Please enter valid Unique Service Number or valid Service Number with ERO!");
        AppRun.type(form, R.id.enterUniqueServiceNumberEditText, "12345");
        assertAlert("Please enter valid Unique Service Number!");
        AppRun.type(form, R.id.enterUniqueServiceNumberEditText, "");
        AppRun.type(form, R.id.enterServiceNumberEditText, "345");
        assertAlert("Please select valid Ero! ");
        AppRun.type(form, R.id.enterServiceNumberEditText, "");
        AppRun.pick(form, R.id.EROspinner, "AZAMABAD");
        assertAlert("Please enter valid Service Number with ERO! ");
        assertEquals(View.GONE, form.findViewById(R.id.progressBar).getVisibility());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void clearResetsTheForm() {
        AppRun.pick(form, R.id.districtSpinner, "MEDAK");
        AppRun.type(form, R.id.enterServiceNumberEditText, "345");
        AppRun.type(form, R.id.enterUniqueServiceNumberEditText, "123456789");
        form.findViewById(R.id.enterUniqueServiceNumberEditText).requestFocus();
        form.clearData(null);
        AppRun.settle();
        assertEquals("Select District", spinner(R.id.districtSpinner).getSelectedItem());
        assertEquals(77, spinner(R.id.EROspinner).getCount());
        assertEquals("", ((EditText) form.findViewById(R.id.enterServiceNumberEditText)).getText().toString());
        assertEquals("", ((EditText) form.findViewById(R.id.enterUniqueServiceNumberEditText)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.rememberServiceNumber).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.rememberUniqueServiceNumber).getVisibility());
    }

    private void assertAlert(String message) {
        form.findViewById(R.id.getBillDetailsButton).performClick();
        assertEquals(message, AppRun.alert());
    }

    private Spinner spinner(int id) {
        return (Spinner) form.findViewById(id);
    }


    private TextView text(Object label) {
        TextView view = new TextView(form);
        view.setText(label.toString());
        return view;
    }
}
