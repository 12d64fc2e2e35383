/*
 * Key names for payment data, all prefixed ty_. USER_NAME and USER_ID have the same string values
 * as in TYEventExtraConstant. ROLE_NAME, ROLE_ID, SERVER_NAME and SERVER_ID match TYRoleConstant,
 * so the same key works with either class.
 */
package com.lorvimex.tianyu;

public class TYPayConstant {
    /**
     * 订单号
     */
    public static final String ORDER_NUM="ty_order_num";
    /**
     * 商品id
     */
    public static final String PRODUCT_ID="ty_product_id";
    /**
     * 商品名称
     */
    public static final String PRODUCT_NAME="ty_product_name";
    /**
     * 透传参数
     */
    public static final String EXTRAINFO="ty_extrainfo";
    /**
     * 角色名称
     */
    public static final String ROLE_NAME="ty_role_name";
    /**
     * 角色id
     */
    public static final String ROLE_ID="ty_role_id";
    /**
     * 游戏服务器名称
     */
    public static final String SERVER_NAME="ty_server_name";
    /**
     * 游戏服务器id
     */
    public static final String SERVER_ID="ty_server_id";
    /**
     * 支付金额
     */
    public static final String AMOUNT="ty_amount";
    /**
     * 用户名
     */
    public static final String USER_NAME="ty_user_name";
    /**
     * 用户id
     */
    public static final String USER_ID="ty_user_id";
}
