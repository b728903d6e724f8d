/*
 * Parent row of an expandable multi-type list for one device category: a name, an icon string and
 * the category's models. The library base class holds the row's own sub-item list, while
 * machineInfoList is a separate field.
 */
package com.cylezo.device.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cylezo.device.adapter.ExpandableAdapter;

import java.util.List;

/**
 * 设备种类，作为可展开列表的一级项，machineInfoList 为其下的设备型号。
 */
public class NewDeviceTypeBean extends AbstractExpandableItem<DeviceItemBean> implements MultiItemEntity {
    private String name;
    private String icon;
    /**
     * Separate from the sub-items held by AbstractExpandableItem; nothing in this class copies one
     * into the other.
     */
    private List<DeviceItemBean> machineInfoList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<DeviceItemBean> getMachineInfoList() {
        return machineInfoList;
    }

    public void setMachineInfoList(List<DeviceItemBean> machineInfoList) {
        this.machineInfoList = machineInfoList;
    }

    /**
     * Always DEVICE_TYPE, which sets it apart from the DeviceItemBean child rows that report
     * DEVICE_ITEM.
     */
    @Override
    public int getItemType() {
        return ExpandableAdapter.DEVICE_TYPE;
    }
}
