/*
 * Maps the district name shown in a TextView to a circle code string. The conditions are checked
 * top to bottom and the first match wins. The text must match exactly, in capitals: "KURNOOL"
 * gives "13", while "Kurnool", a trailing space or any unlisted name gives "0".
 */
package com.payumoney.appower.app;

import android.widget.TextView;

/**
 * This class stores the mapping between district names and their circle codes
 */
public class DistrictDetails {

    public static String getDistrictCode(TextView districtText) {
        return districtText.getText().toString().contentEquals("ANANTAPUR") ? "12" :
                districtText.getText().toString().contentEquals("KURNOOL") ? "13" :
                        districtText.getText().toString().contentEquals("MAHABOOBNAGAR") ? "14" :
                                districtText.getText().toString().contentEquals("RANGAREDDY") ? "15" :
                                        districtText.getText().toString().contentEquals("HYDERABAD") ? "16" :
                                                districtText.getText().toString().contentEquals("MEDAK") ? "17" :
                                                        districtText.getText().toString().contentEquals("NALGONDA") ? "23" :
                                                                districtText.getText().toString().contentEquals("HYDERABAD") ? "16" :
                                                                        "0";
    }

}
