/*
 * Serializable holder for a hot product's id, name and icon string.
 */
package com.calsalio.bind.bean.device;

import java.io.Serializable;

/**
 * 热门产品。
 */
public class DevHotProductBean implements Serializable {
    private int productId;
    private String productName;
    private String productIcon;
}
