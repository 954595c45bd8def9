/*
 * Every URL appends a fixed path to SERVER_URL. None of the fields is final. They are computed
 * once, in declaration order, when the class initializes, so tp.server must be set before the
 * class is first touched. Assigning SERVER_URL afterwards leaves every derived URL unchanged. For
 * example, with tp.server set to some base, LOGIN_URL becomes that base followed by /user/login.
 */
package com.pelnemex.tp.constant;

/**
 * The account server's address, one setting, and the URLs built on it.
 */
public class TpInnerConst {
    /** Set through the system property tp.server; tests point it at the stand-in. */
    public static String SERVER_URL = System.getProperty("tp.server", "http://127.0.0.1:8080");
    /**
     * Each path starts with a slash, so a base that ends in one yields a double slash.
     */
    public static String REGISTER_URL = SERVER_URL + "/user/register";
    public static String REGISTER_COMMON_URL = SERVER_URL + "/user/registerCommon";
    public static String REGISTER_AUTO_URL = SERVER_URL + "/user/registerAuto";
    public static String LOGIN_URL = SERVER_URL + "/user/login";
    public static String VISITOR_URL = SERVER_URL + "/user/visitor";
    public static String SDK_PARAM_URL = SERVER_URL + "/sdk/param";
    public static String VERCODE_URL = SERVER_URL + "/user/vercode";
    public static String VALID_USERNAME_URL = SERVER_URL + "/user/validUsername";
    public static String BIND_PHONE_URL = SERVER_URL + "/user/bindPhone";
    public static String REAL_NAME_PHONE_URL = SERVER_URL + "/user/realNamePhone";
    public static String REAL_NAME_ID_URL = SERVER_URL + "/user/realNameId";
    public static String CHANGE_PWD_URL = SERVER_URL + "/user/changePwd";
    public static String FIND_PWD_URL = SERVER_URL + "/user/findPwd";
    public static String EXIT_LOGIN_URL = SERVER_URL + "/user/exitLogin";
    public static String ORDER_URL = SERVER_URL + "/pay/order";
    public static String BANK_WEB_PAY_URL = SERVER_URL + "/pay/bankWeb";
    public static String VIRTUAL_CARD_URL = SERVER_URL + "/pay/virtualCard";
}
