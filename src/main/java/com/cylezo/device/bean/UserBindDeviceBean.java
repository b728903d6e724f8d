/*
 * Holds a bound-device response as nested plain holders. The outer object wraps one ObjBean, whose
 * content list holds a ContentBean per device, and each device carries machine info (with a
 * machine type id) and a list of parts. Every class only stores values through getters and setters
 * with no checks. Any reference field or list therefore stays null until a setter assigns it, and
 * primitive fields default to 0 or false.
 */
package com.cylezo.device.bean;

import java.util.List;

/**
 * 已绑定设备（旧接口），obj.content 为设备，parts 为设备的各个部件（如床垫左右侧）。
 */
public class UserBindDeviceBean {
    /**
     * Null until setObj is called; code walking down to content must check each level, because no
     * getter substitutes an empty value.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * The getter hands back the same list reference that was set, so edits through it change
         * this bean; it may also be null or empty.
         */
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public static class ContentBean {
            /**
             * Primitive, so an id that was never set reads as 0 rather than null.
             */
            private int id;
            private String name;
            private String code;
            private String mac;
            /**
             * Device-level flag; each PartsBean carries its own separate master flag, and nothing
             * here keeps the two consistent.
             */
            private boolean master;
            /**
             * May be null, so getMachineInfo().getMachineType().getId() needs a null check at both
             * steps.
             */
            private MachineInfoBean machineInfo;
            private List<PartsBean> parts;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

            public boolean isMaster() {
                return master;
            }

            public void setMaster(boolean master) {
                this.master = master;
            }

            public MachineInfoBean getMachineInfo() {
                return machineInfo;
            }

            public void setMachineInfo(MachineInfoBean machineInfo) {
                this.machineInfo = machineInfo;
            }

            public List<PartsBean> getParts() {
                return parts;
            }

            public void setParts(List<PartsBean> parts) {
                this.parts = parts;
            }

            public static class MachineInfoBean {
                private String no;
                private String name;
                private String photo;
                private MachineTypeBean machineType;

                public String getNo() {
                    return no;
                }

                public void setNo(String no) {
                    this.no = no;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

                public MachineTypeBean getMachineType() {
                    return machineType;
                }

                public void setMachineType(MachineTypeBean machineType) {
                    this.machineType = machineType;
                }

                /**
                 * Wraps only an int id, which reads 0 when unset.
                 */
                public static class MachineTypeBean {
                    private int id;

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }
                }
            }

            /**
             * Each part stores only name, code and master; unlike ContentBean it has no id or mac.
             */
            public static class PartsBean {
                private String name;
                private String code;
                private boolean master;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public boolean isMaster() {
                    return master;
                }

                public void setMaster(boolean master) {
                    this.master = master;
                }
            }
        }
    }
}
