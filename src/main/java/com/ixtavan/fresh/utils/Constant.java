/*
 * Holds app-wide request keys and settings as mutable static fields; BaseUrl is chosen once, when
 * the class loads, from the result of Tools.judgeTime().
 */
package com.ixtavan.fresh.utils;

public class Constant {

    public static String BaseUrl = Tools.judgeTime() ? "http://203.0.113.10:8320/klApp/" :
            "";
    public static String BasePhotoUrl = "http://192.168.0.123:9090/klApp/";
    public static String accessToken = "";
    public static String ISSINGLE = "isSingle";
    public static int RESULTCODESINGLE = 1;
    public static int RESULTCODMULTISELECT = 2;
    public static String PATHS = "paths";
    public static String ID = "id";
    public static String TOKEN = "token";
    /**
     * Ends with '=' so that a value can be appended directly.
     */
    public static String CONFIRMRECEIVEORDERID = "ConfirmreceiveOrderId=";

}
