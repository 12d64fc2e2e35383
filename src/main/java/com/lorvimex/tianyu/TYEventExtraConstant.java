/*
 * Bundle key names for extras carried by TYEventSdkListener.event; ErrorEventTask puts the failure
 * text under MSG.
 */
package com.lorvimex.tianyu;

public class TYEventExtraConstant {
    public static final String ORDER_ID = "ty_order_id";
    public static final String USER_ID = "ty_user_id";
    public static final String USER_TOKE = "ty_user_toke";
    public static final String USER_NAME = "ty_user_name";
    public static final String MSG = "ty_msg";

}
