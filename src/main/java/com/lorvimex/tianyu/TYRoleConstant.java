package com.lorvimex.tianyu;

/**
 * 角色相关常量字段名
 */

public class TYRoleConstant {
    /**
     * 角色创建时间
     */
    public static final String ROLE_CREATE_TIME="ty_role_create_time";
    /**
     * 游戏服务器id
     */
    public static final String SERVER_ID="ty_server_id";
    /**
     * 游戏服务器名称
     */
    public static final String SERVER_NAME="ty_server_name";
    /**
     * 角色等级
     */
    public static final String ROLE_LEVEL="ty_role_level";
    /**
     * 角色ID
     */
    public static final String ROLE_ID="ty_role_id";
    /**
     * 用户id
     */
    public static final String USER_ID="ty_user_id";
    /**
     * 角色名称
     */
    public static final String ROLE_NAME="ty_role_name";
    /**
     * 角色vip
     */
    public static final String VIP="ty_role_vip";
    /**
     * 角色余额
     */
    public static final String BALANCE="ty_balance";
    /**
     * 角色所在公会
     */
    public static final String PARTY_NAME="ty_party_name";

}
