/*
 * Plain data holder for an electric bed model's configuration: a DataDTO with display strings, and
 * an AttrsDTO with feature switches and the option lists for the model. Every getter returns the
 * stored field or list itself, and every setter stores its argument without checks, so edits made
 * through a returned list show up in the bean. Unset fields stay at their Java defaults: false, 0,
 * or null for strings, nested objects and lists.
 */
package com.rentevia.electricbed.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;
import java.util.List;

/**
 * 电动床型号配置（GET /elf/api/electricBed/config/model-config/{machineCode}）：型号名、图片、帮助链接和功能项。
 */
public class ElectricBedConfigBean extends NewBaseBean {
    /**
     * Null until set; callers must check it before reading the nested configuration.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Display data for the model. deviceImageUrl and usingHelpUrl are plain strings with no URL
     * parsing or validation here.
     */
    public static class DataDTO {
        private String modelName;
        private String deviceImageUrl;
        private String usingHelpUrl;
        /**
         * Null when unset, so getData().getAttrs() needs a check before any feature flag is read.
         */
        private AttrsDTO attrs;

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public String getDeviceImageUrl() {
            return deviceImageUrl;
        }

        public void setDeviceImageUrl(String deviceImageUrl) {
            this.deviceImageUrl = deviceImageUrl;
        }

        public String getUsingHelpUrl() {
            return usingHelpUrl;
        }

        public void setUsingHelpUrl(String usingHelpUrl) {
            this.usingHelpUrl = usingHelpUrl;
        }

        public AttrsDTO getAttrs() {
            return attrs;
        }

        public void setAttrs(AttrsDTO attrs) {
            this.attrs = attrs;
        }

        /**
         * Feature switches and option lists for the model. Each list may be null or empty, so
         * callers must handle both before building anything from them.
         */
        public static class AttrsDTO {
            /**
             * A plain int with no range check; 0 when unset.
             */
            private int partsNum;
            /**
             * These booleans are read through get-prefixed accessors such as getSmartAntiSnore,
             * not is-prefixed ones like the select flags in the nested beans.
             */
            private boolean smartAntiSnore;
            private boolean smartAwake;
            private boolean shackMassage;
            private boolean sleepReport;
            private boolean sleepMonitor;
            private boolean partMassage;
            /**
             * Each list holds its own nested type below. The lists are independent, and nothing
             * here links an entry in one list to an entry in another.
             */
            private List<ModelBean> model;
            private List<AdjustPartBean> adjustPart;
            private List<PartMassagePartBean> partMassagePart;
            private List<TimingGearMassageModeBean> timingGearMassageMode;
            private List<TimingGearMassagePartBean> timingGearMassagePart;
            private List<TimingGearMassageTimingGearBean> timingGearMassageTimingGear;

            public int getPartsNum() {
                return partsNum;
            }

            public void setPartsNum(int partsNum) {
                this.partsNum = partsNum;
            }

            /**
             * Returns false when the flag was never set, the same as an explicit false.
             */
            public boolean getSmartAntiSnore() {
                return smartAntiSnore;
            }

            public void setSmartAntiSnore(boolean smartAntiSnore) {
                this.smartAntiSnore = smartAntiSnore;
            }

            public boolean getSmartAwake() {
                return smartAwake;
            }

            public void setSmartAwake(boolean smartAwake) {
                this.smartAwake = smartAwake;
            }

            public boolean getShackMassage() {
                return shackMassage;
            }

            public void setShackMassage(boolean shackMassage) {
                this.shackMassage = shackMassage;
            }

            public boolean getSleepReport() {
                return sleepReport;
            }

            public void setSleepReport(boolean sleepReport) {
                this.sleepReport = sleepReport;
            }

            public boolean getSleepMonitor() {
                return sleepMonitor;
            }

            public void setSleepMonitor(boolean sleepMonitor) {
                this.sleepMonitor = sleepMonitor;
            }

            public boolean getPartMassage() {
                return partMassage;
            }

            public void setPartMassage(boolean partMassage) {
                this.partMassage = partMassage;
            }

            /**
             * Returns the live list, so sorting it or removing items changes what later callers
             * see.
             */
            public List<ModelBean> getModel() {
                return model;
            }

            public void setModel(List<ModelBean> model) {
                this.model = model;
            }

            public List<AdjustPartBean> getAdjustPart() {
                return adjustPart;
            }

            public void setAdjustPart(List<AdjustPartBean> adjustPart) {
                this.adjustPart = adjustPart;
            }

            public List<PartMassagePartBean> getPartMassagePart() {
                return partMassagePart;
            }

            public void setPartMassagePart(List<PartMassagePartBean> partMassagePart) {
                this.partMassagePart = partMassagePart;
            }

            public List<TimingGearMassageModeBean> getTimingGearMassageMode() {
                return timingGearMassageMode;
            }

            public void setTimingGearMassageMode(List<TimingGearMassageModeBean> timingGearMassageMode) {
                this.timingGearMassageMode = timingGearMassageMode;
            }

            public List<TimingGearMassagePartBean> getTimingGearMassagePart() {
                return timingGearMassagePart;
            }

            public void setTimingGearMassagePart(List<TimingGearMassagePartBean> timingGearMassagePart) {
                this.timingGearMassagePart = timingGearMassagePart;
            }

            public List<TimingGearMassageTimingGearBean> getTimingGearMassageTimingGear() {
                return timingGearMassageTimingGear;
            }

            public void setTimingGearMassageTimingGear(List<TimingGearMassageTimingGearBean> timingGearMassageTimingGear) {
                this.timingGearMassageTimingGear = timingGearMassageTimingGear;
            }

            /**
             * One selectable mode: a display name, a code string and an icon string.
             */
            public static class ModelBean {
                private String name;
                private String code;
                private String icon;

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

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

            }

            /**
             * One adjustable part, known only by its display name.
             */
            public static class AdjustPartBean {
                private String name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

            }

            /**
             * One massage part: an int num, a part string, a display name and an icon.
             */
            public static class PartMassagePartBean {
                private int num;
                private String part;
                private String name;
                private String icon;

                public int getNum() {
                    return num;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public String getPart() {
                    return part;
                }

                public void setPart(String part) {
                    this.part = part;
                }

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

            }

            /**
             * One mode option whose select flag can be changed, so a screen can mark the chosen
             * entry on the bean itself.
             */
            public static class TimingGearMassageModeBean {
                private int num;
                private String name;
                private boolean select;

                public int getNum() {
                    return num;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public boolean isSelect() {
                    return select;
                }

                /**
                 * Stores the flag as given. Nothing here clears select on sibling entries, so
                 * keeping a single selection is left to the caller.
                 */
                public void setSelect(boolean select) {
                    this.select = select;
                }

            }

            /**
             * A part with its own list of NumsBean options. Unlike the other num fields, num here
             * is a String, so comparing it with an int num needs a conversion, e.g. "2" against 2.
             */
            public static class TimingGearMassagePartBean {
                private String code;
                private String num;
                private String name;
                private List<NumsBean> nums;

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                /**
                 * Returns the raw string, which is null when unset rather than 0 as in the int num
                 * fields.
                 */
                public String getNum() {
                    return num;
                }

                public void setNum(String num) {
                    this.num = num;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                /**
                 * Options nested under this part; null when unset, so iterate only after a null
                 * check.
                 */
                public List<NumsBean> getNums() {
                    return nums;
                }

                public void setNums(List<NumsBean> nums) {
                    this.nums = nums;
                }

                /**
                 * One option of the enclosing part, with a select flag that is independent of
                 * other parts' options.
                 */
                public static class NumsBean {
                    private int num;
                    private String name;
                    private boolean select;

                    public int getNum() {
                        return num;
                    }

                    public void setNum(int num) {
                        this.num = num;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public boolean isSelect() {
                        return select;
                    }

                    public void setSelect(boolean select) {
                        this.select = select;
                    }

                }

            }

            /**
             * One timing gear option with a select flag that can be changed. It has the same shape
             * as TimingGearMassageModeBean but is a separate type, so entries of the two lists
             * cannot be mixed.
             */
            public static class TimingGearMassageTimingGearBean {
                private int num;
                private String name;
                private boolean select;

                public int getNum() {
                    return num;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }

            }

        }

    }

}
