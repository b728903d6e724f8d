/*
 * Holder for one device type on the home screen. It carries the name, number, photo, guide and a
 * Bluetooth service UUID kept as a string, plus the binding flag. It also holds the list of the
 * user's bound units of this type, each a BindingEntity with an id, code and MAC.
 */
package com.cylezo.rentevia.bean;

import java.util.List;

/**
 * 首页设备类型；isBinding 为已绑定，bindingEntities 为当前用户绑定的该类设备
 */
public class DeviceBean {
    private String name;
    private String no;
    private String photo;
    private String guide;
    /**
     * Kept as text; nothing here parses it into a UUID.
     */
    private String bluetoothServiceUUID;
    /**
     * Read with isBinding() but written with setIsBinding(); as a primitive it reads false until
     * set.
     */
    private boolean isBinding;
    /**
     * Null until set, which is distinct from an empty list.
     */
    private List<BindingEntity> bindingEntities;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public String getBluetoothServiceUUID() {
        return bluetoothServiceUUID;
    }

    public void setBluetoothServiceUUID(String bluetoothServiceUUID) {
        this.bluetoothServiceUUID = bluetoothServiceUUID;
    }

    public boolean isBinding() {
        return isBinding;
    }

    public void setIsBinding(boolean isBinding) {
        this.isBinding = isBinding;
    }

    public List<BindingEntity> getBindingEntities() {
        return bindingEntities;
    }

    public void setBindingEntities(List<BindingEntity> bindingEntities) {
        this.bindingEntities = bindingEntities;
    }

    /**
     * One bound unit; id is a primitive int and reads 0 until set.
     */
    public static class BindingEntity {
        private int id;
        private String code;
        private String mac;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }
    }
}
