package com.talveren.greeplus.sdk.bean;

/**
 * AP 配网时模块对配网包的应答
 */
public class ConfigReceiveBean {
}
