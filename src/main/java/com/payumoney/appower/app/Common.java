/*
 * Holds the server URLs and merchant id as static fields shared by every class that reads them.
 * The three URL fields stay null until a Common instance is constructed. The constructor's flag
 * then picks the test or live set and overwrites all three.
 */
package com.payumoney.appower.app;

/**
 * URLS and merchantID common to all activities
 */
public class Common {
    public static String webServiceUrl;
    public static String webFrontUrl;
    public static String paymentPageUrl;

    public static Boolean test = false;
    public static String merchantId = "YOUR_MERCHANT_ID";


    Common(Boolean test) {
        if (test) {
            webServiceUrl = "https://test.payumoney.com/WebService/webService/getData";
            webFrontUrl = "https://test.payumoney.com/payment/payment/addWebFrontPayment";
            paymentPageUrl = "https://test.payumoney.com/payments/#/user/";
        } else {
            webServiceUrl = "https://www.payumoney.com/WebService/webService/getData";
            webFrontUrl = "https://www.payumoney.com/payment/payment/addWebFrontPayment";
            paymentPageUrl = "https://www.payumoney.com/payments/#/user/";
        }

    }
}
