/*
 * Response holder that nests the home device list one level down, under obj and then
 * machineInfoList, as DeviceBean entries.
 */
package com.cylezo.rentevia.bean;

import com.cylezo.rentevia_common.base.BaseBean;

import java.util.List;

/**
 * 首页设备类型列表，在 obj.machineInfoList
 */
public class DeviceForIndexBean extends BaseBean {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Both obj and its list stay null until set, so reading the list takes two null checks.
     */
    public static class ObjBean {
        private List<DeviceBean> machineInfoList;

        public List<DeviceBean> getMachineInfoList() {
            return machineInfoList;
        }

        public void setMachineInfoList(List<DeviceBean> machineInfoList) {
            this.machineInfoList = machineInfoList;
        }
    }
}
