/*
 * Carries only a version string in obj alongside BaseBean's content; it is null until assigned.
 */
package com.cylezo.t11.bean;

import com.cylezo.common.bean.BaseBean;

/**
 * 固件升级（POST elf/api/aiMattressT11/config/upgrade {machineCode, execute}）：obj 为可升级的版本，空则没有新固件。
 */
public class E6UpdateBean extends BaseBean {
    private String obj;

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

}
