/*
 * Holds constants that the ATET Pay class reads for app credentials, the notify URL and per-order
 * quantity, along with a fixed ware id, ware name and price.
 */
package com.pay.atetpay;

public class PayConfig {

    public static final String APPID = "YOUR_ATET_APP_ID";
    public static final String APPKEY = "YOUR_ATET_APP_KEY";
    public static final String CPID = "YOUR_ATET_CP_ID";
    public static final String NOTIFYURL = "";
    public static final String WARESID = "1471";
    public static final String WARESNAME = "购买金币30000";
    public static final int PRICE = 300;
    public static final int QUANTITY = 1;

}
