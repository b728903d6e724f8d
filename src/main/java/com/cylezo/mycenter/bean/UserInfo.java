package com.cylezo.mycenter.bean;

/**
 * 用户信息（auth/api/user/info 的 obj）
 */
public class UserInfo {
}
