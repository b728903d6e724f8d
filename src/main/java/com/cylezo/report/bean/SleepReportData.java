/*
 * Holds one sleep report as plain data: a wrapper whose single data field points to a DataBean,
 * plus nested types for each list or sub-object the report carries. No logic here transforms,
 * checks or combines the numbers and timestamps; each setter stores what it is given and each
 * getter hands it back. The only derived values are CircleListBean.getIndex, which turns a title
 * string into a ring-chart slot, and AllCommentScoreListBean.getIcon, which picks one of two
 * stored icons by a flag. Fields nobody sets keep the Java defaults: 0 for int, 0.0 for double,
 * false for boolean and null for String, objects and lists.
 */
package com.cylezo.report.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

import java.util.List;

/**
 * Carries the report under data; every other member comes from the NewBaseBean parent.
 */
public class SleepReportData extends NewBaseBean {

    /**
     * Stays null until setData is called, so readers must null-check before calling
     * getData().getX().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Keeps the caller's reference rather than a copy, so later changes to that DataBean show
     * through this wrapper.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Flat sleep metrics plus lists for charts, labels and behaviours. Nothing here keeps the
     * fields consistent with one another; for example, the stage durations are not summed against
     * onBedDuration, and the lists are not checked against the scalar values.
     */
    public static class DataBean {
        /**
         * Display name of the device; a plain string with no validation.
         */
        private String machineName;
        /**
         * 入睡时间-小时
         */
        private int enterSleepDurationHour;
        /**
         * 入睡时间-分钟
         */
        private int enterSleepDurationMinute;


        /**
         * Room label, held and returned unchanged.
         */
        private String roomName;


        /**
         * 翻身次数
         */
        private int turnOver;

        /**
         * Snore count as an int; it defaults to 0 when absent, so 0 can mean either "none" or "not
         * provided".
         */
        private int snore;//打鼾频次
        /**
         * Time in bed. No unit is fixed by this class and no conversion happens here, so the value
         * means whatever its producer used.
         */
        private int onBedDuration;//在床时间
        /**
         * Name of the device part, held beside machineEntityPartCode; the two are not
         * cross-checked.
         */
        private String machineEntityPartName;

        private String id;//id
        /**
         * 设备编码
         */
        private String machineCode;
        /**
         * 设备实例编码
         */

        private String machineEntityPartCode;
        /**
         * 综合得分
         */
        private int score;
        /**
         * 上床时间
         */

        private String onBedAt;
        /**
         * 入睡时间
         */

        private String sleepStartAt;
        /**
         * 下床时间
         */
        private String leaveBedAt;

        /**
         * 平均心跳
         */

        private int meanHeartRate;
        /**
         * 平均呼吸
         */
        private int meanBreathRate;
        /**
         * 创建时间
         */

        private String createAt;

        /**
         * 轻度睡眠
         */

        private int nrDuration;

        /**
         * Has no doc comment of its own, but the name is the exact title string that
         * CircleListBean.getIndex maps to slot 2, next to nrDuration at slot 3.
         */
        private int nr2Duration;
        /**
         * 深度睡眠
         */

        private int deepDuration;

        /**
         * 清醒时间
         */

        private int wakeDuration;
        /**
         * REM睡眠
         */
        private int remDuration;
        /**
         * 入睡时间
         */
        private int enterSleepDuration;
        /**
         * 生成时间
         */

        private String generateAt;

        /**
         * Model string, passed through unchanged.
         */
        private String model;//型号

        /**
         * 睡眠行为集合
         */
        private SleepBehaviorRecordDocBean sleepBehaviorRecordDoc;

        /**
         * 分期表现集合
         */

        private List<SleepStageBean> sleepStage;
        /**
         * 生理指标集合（身体年龄，骨骼肌等）
         */

        private List<AttrsBean> attrs;
        /**
         * 等级图标集合
         */
        private List<SleepModelIconBean> sleepModelIcon;
        /**
         * 睡眠标签集合（入睡用时，睡眠功效，睡眠用时等）
         */

        private List<SleepLabelListBean> sleepLabelList;
        /**
         * 雷达图集合
         */

        private List<RadarListBean> radarList;
        /**
         * 行为集合
         */

        private List<AllBehaviorListBean> allBehaviorList;

        /**
         * 环图集合
         */

        private List<CircleListBean> circleList;
        /**
         * 感觉评分集合
         */

        private List<AllCommentScoreListBean> allCommentScoreList;

        public String getMachineName() {
            return machineName;
        }

        public void setMachineName(String machineName) {
            this.machineName = machineName;
        }

        /**
         * Independent of enterSleepDuration and enterSleepDurationMinute: no method here splits
         * the total into hours and minutes, so setting one leaves the others as they were.
         */
        public int getEnterSleepDurationHour() {
            return enterSleepDurationHour;
        }

        public void setEnterSleepDurationHour(int enterSleepDurationHour) {
            this.enterSleepDurationHour = enterSleepDurationHour;
        }

        public int getEnterSleepDurationMinute() {
            return enterSleepDurationMinute;
        }

        public void setEnterSleepDurationMinute(int enterSleepDurationMinute) {
            this.enterSleepDurationMinute = enterSleepDurationMinute;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getMachineEntityPartName() {
            return machineEntityPartName;
        }

        public void setMachineEntityPartName(String machineEntityPartName) {
            this.machineEntityPartName = machineEntityPartName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public int getSnore() {
            return snore;
        }

        public void setSnore(int snore) {
            this.snore = snore;
        }

        public int getOnBedDuration() {
            return onBedDuration;
        }

        public void setOnBedDuration(int onBedDuration) {
            this.onBedDuration = onBedDuration;
        }

        /**
         * Turn-over count; like the other int counters it reads 0 when never set.
         */
        public int getTurnOver() {
            return turnOver;
        }

        public void setTurnOver(int turnOver) {
            this.turnOver = turnOver;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMachineCode() {
            return machineCode;
        }

        public void setMachineCode(String machineCode) {
            this.machineCode = machineCode;
        }

        public String getMachineEntityPartCode() {
            return machineEntityPartCode;
        }

        public void setMachineEntityPartCode(String machineEntityPartCode) {
            this.machineEntityPartCode = machineEntityPartCode;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        /**
         * The time fields are kept as raw strings. Nothing parses them or checks that onBedAt,
         * sleepStartAt and leaveBedAt come in order, so any format the producer sends passes
         * through.
         */
        public String getOnBedAt() {
            return onBedAt;
        }

        public void setOnBedAt(String onBedAt) {
            this.onBedAt = onBedAt;
        }

        public String getSleepStartAt() {
            return sleepStartAt;
        }

        public void setSleepStartAt(String sleepStartAt) {
            this.sleepStartAt = sleepStartAt;
        }

        public String getLeaveBedAt() {
            return leaveBedAt;
        }

        public void setLeaveBedAt(String leaveBedAt) {
            this.leaveBedAt = leaveBedAt;
        }

        public int getMeanHeartRate() {
            return meanHeartRate;
        }

        public void setMeanHeartRate(int meanHeartRate) {
            this.meanHeartRate = meanHeartRate;
        }

        public int getMeanBreathRate() {
            return meanBreathRate;
        }

        public void setMeanBreathRate(int meanBreathRate) {
            this.meanBreathRate = meanBreathRate;
        }

        public String getCreateAt() {
            return createAt;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        /**
         * The names of the duration fields here (deepDuration, nr2Duration, nrDuration,
         * wakeDuration, remDuration) are the same strings CircleListBean.getIndex switches on.
         * Renaming a field does not change those literals, and the two are only linked by matching
         * text.
         */
        public int getNrDuration() {
            return nrDuration;
        }

        public void setNrDuration(int nrDuration) {
            this.nrDuration = nrDuration;
        }

        public int getNr2Duration() {
            return nr2Duration;
        }

        public void setNr2Duration(int nr2Duration) {
            this.nr2Duration = nr2Duration;
        }

        public int getDeepDuration() {
            return deepDuration;
        }

        public void setDeepDuration(int deepDuration) {
            this.deepDuration = deepDuration;
        }

        public int getWakeDuration() {
            return wakeDuration;
        }

        public void setWakeDuration(int wakeDuration) {
            this.wakeDuration = wakeDuration;
        }

        public int getRemDuration() {
            return remDuration;
        }

        public void setRemDuration(int remDuration) {
            this.remDuration = remDuration;
        }

        /**
         * A single total kept apart from the hour and minute fields above; with a value of 90, the
         * hour and minute fields still read whatever was set on them, not 1 and 30.
         */
        public int getEnterSleepDuration() {
            return enterSleepDuration;
        }

        public void setEnterSleepDuration(int enterSleepDuration) {
            this.enterSleepDuration = enterSleepDuration;
        }

        public String getGenerateAt() {
            return generateAt;
        }

        public void setGenerateAt(String generateAt) {
            this.generateAt = generateAt;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }


        /**
         * A nested object that may be null when the report carries no behaviour record, so check
         * it before reading its list.
         */
        public SleepBehaviorRecordDocBean getSleepBehaviorRecordDoc() {
            return sleepBehaviorRecordDoc;
        }

        public void setSleepBehaviorRecordDoc(SleepBehaviorRecordDocBean sleepBehaviorRecordDoc) {
            this.sleepBehaviorRecordDoc = sleepBehaviorRecordDoc;
        }

        /**
         * This and the other list getters return the stored list itself. Adding to or removing
         * from the result changes this bean, and a null list stays null rather than becoming
         * empty.
         */
        public List<SleepStageBean> getSleepStage() {
            return sleepStage;
        }

        public void setSleepStage(List<SleepStageBean> sleepStage) {
            this.sleepStage = sleepStage;
        }

        public List<AttrsBean> getAttrs() {
            return attrs;
        }

        public void setAttrs(List<AttrsBean> attrs) {
            this.attrs = attrs;
        }

        public List<SleepModelIconBean> getSleepModelIcon() {
            return sleepModelIcon;
        }

        public void setSleepModelIcon(List<SleepModelIconBean> sleepModelIcon) {
            this.sleepModelIcon = sleepModelIcon;
        }

        public List<SleepLabelListBean> getSleepLabelList() {
            return sleepLabelList;
        }

        public void setSleepLabelList(List<SleepLabelListBean> sleepLabelList) {
            this.sleepLabelList = sleepLabelList;
        }

        public List<RadarListBean> getRadarList() {
            return radarList;
        }

        public void setRadarList(List<RadarListBean> radarList) {
            this.radarList = radarList;
        }

        public List<AllBehaviorListBean> getAllBehaviorList() {
            return allBehaviorList;
        }

        public void setAllBehaviorList(List<AllBehaviorListBean> allBehaviorList) {
            this.allBehaviorList = allBehaviorList;
        }

        public List<CircleListBean> getCircleList() {
            return circleList;
        }

        public void setCircleList(List<CircleListBean> circleList) {
            this.circleList = circleList;
        }

        public List<AllCommentScoreListBean> getAllCommentScoreList() {
            return allCommentScoreList;
        }

        public void setAllCommentScoreList(List<AllCommentScoreListBean> allCommentScoreList) {
            this.allCommentScoreList = allCommentScoreList;
        }

        /**
         * Groups one dated record of the user's sleep behaviours: an id, the numeric userId, a
         * date string and the list of behaviour entries.
         */
        public static class SleepBehaviorRecordDocBean {
            private String id;
            /**
             * A numeric user id, while the record's own id is a string; the two are not
             * interchangeable.
             */
            private int userId;
            /**
             * Record date as a raw string; its format is not checked here.
             */
            private String date;//记录日期

            /**
             * Null unless set; entries keep the order they arrived in, because nothing here sorts
             * by their order field.
             */
            private List<SleepBehaviorListBean> sleepBehaviorList;//睡眠行为统计

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public List<SleepBehaviorListBean> getSleepBehaviorList() {
                return sleepBehaviorList;
            }

            public void setSleepBehaviorList(List<SleepBehaviorListBean> sleepBehaviorList) {
                this.sleepBehaviorList = sleepBehaviorList;
            }

            /**
             * Has the same seven fields and accessors as AllBehaviorListBean but is a separate
             * type, so moving an entry between the two lists means copying field by field.
             */
            public static class SleepBehaviorListBean {
                private String id;//行为条目id
                private String selectedIcon;//已选中图标
                private String unselectedIcon;//未选中图标
                /**
                 * Boolean flag that defaults to false when absent; the doc comment reads it as "is
                 * preset".
                 */
                private boolean dele;//是否预设
                /**
                 * A sort key carried as data only; no comparator here uses it.
                 */
                private int order;//排序
                private String behaviorTitle;
                private String behaviorName;//行为

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getBehaviorTitle() {
                    return behaviorTitle;
                }

                public void setBehaviorTitle(String behaviorTitle) {
                    this.behaviorTitle = behaviorTitle;
                }

                public String getBehaviorName() {
                    return behaviorName;
                }

                public void setBehaviorName(String behaviorName) {
                    this.behaviorName = behaviorName;
                }

                public String getSelectedIcon() {
                    return selectedIcon;
                }

                public void setSelectedIcon(String selectedIcon) {
                    this.selectedIcon = selectedIcon;
                }

                public String getUnselectedIcon() {
                    return unselectedIcon;
                }

                public void setUnselectedIcon(String unselectedIcon) {
                    this.unselectedIcon = unselectedIcon;
                }

                /**
                 * Follows the isX getter form used for boolean bean properties, so the property is
                 * exposed as dele.
                 */
                public boolean isDele() {
                    return dele;
                }

                public void setDele(boolean dele) {
                    this.dele = dele;
                }

                public int getOrder() {
                    return order;
                }

                public void setOrder(int order) {
                    this.order = order;
                }
            }
        }

        /**
         * One time span of a single sleep stage, given by a stage code and raw start and end
         * strings.
         */
        public static class SleepStageBean {
            /**
             * Any int is accepted and kept, including codes outside the four listed. These codes
             * are not the slot numbers from CircleListBean.getIndex: stage 3 is listed as deep
             * here, while getIndex puts deepDuration at slot 1.
             */
            private int stage;//分期 0：清醒 ；1：眼动；2：浅睡：3：深睡
            /**
             * Start and end stay strings, so neither their order nor the length of the span is
             * computed or checked here.
             */
            private String startAt;//开始时间
            private String endAt;//结束时间

            public int getStage() {
                return stage;
            }

            public void setStage(int stage) {
                this.stage = stage;
            }

            public String getStartAt() {
                return startAt;
            }

            public void setStartAt(String startAt) {
                this.startAt = startAt;
            }

            public String getEndAt() {
                return endAt;
            }

            public void setEndAt(String endAt) {
                this.endAt = endAt;
            }
        }

        /**
         * Pairs one physiological measure with its value; the describing object can be null
         * independently of the value.
         */
        public static class AttrsBean {

            private HealthResultAttrBean healthResultAttr;
            /**
             * Held as text and never formatted here; how it should read depends on the valueType
             * of healthResultAttr.
             */
            private String value;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public HealthResultAttrBean getHealthResultAttr() {
                return healthResultAttr;
            }

            public void setHealthResultAttr(HealthResultAttrBean healthResultAttr) {
                this.healthResultAttr = healthResultAttr;
            }

            /**
             * Describes a measure by name, alias and value type, so one AttrsBean value can be
             * labelled and given a unit.
             */
            public static class HealthResultAttrBean {

                /**
                 * 指标实体名称 如： i1 脂肪量；i2 肌肉量；i3 骨质量
                 */
                private String name;
                /**
                 * 指标实体别名 如：i1 脂肪量；i2 肌肉量；i3 骨质量
                 */

                private String alias;
                /**
                 * 值类别 0：百分比 1：Kg
                 */

                private int valueType;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getAlias() {
                    return alias;
                }

                public void setAlias(String alias) {
                    this.alias = alias;
                }

                /**
                 * The doc comment gives 0 for percentage and 1 for kilograms. Other ints are
                 * stored unchanged, and an unset field reads 0, which looks the same as
                 * percentage.
                 */
                public int getValueType() {
                    return valueType;
                }

                public void setValueType(int valueType) {
                    this.valueType = valueType;
                }
            }
        }

        /**
         * Size and path of one grade icon; nothing scales or loads the icon here.
         */
        public static class SleepModelIconBean {
            /**
             * 图标路径
             */
            private String href;
            /**
             * 图标高
             */
            private double height;
            /**
             * 图标宽
             */
            private double width;

            public String getHref() {
                return href;
            }

            public void setHref(String href) {
                this.href = href;
            }

            /**
             * Height and width are doubles that read 0.0 when never set, so a 0.0 size may mean
             * missing data.
             */
            public double getHeight() {
                return height;
            }

            public void setHeight(double height) {
                this.height = height;
            }

            public double getWidth() {
                return width;
            }

            public void setWidth(double width) {
                this.width = width;
            }
        }

        /**
         * One text label: id, name, title, content and icon path, all plain strings with no
         * defaults beyond null.
         */
        public static class SleepLabelListBean {

            private String id;
            private String labelName;
            private String labelContent;
            private String labelIcon;
            private String labelTitle;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLabelName() {
                return labelName;
            }

            public void setLabelName(String labelName) {
                this.labelName = labelName;
            }

            public String getLabelContent() {
                return labelContent;
            }

            public void setLabelContent(String labelContent) {
                this.labelContent = labelContent;
            }

            public String getLabelIcon() {
                return labelIcon;
            }

            public void setLabelIcon(String labelIcon) {
                this.labelIcon = labelIcon;
            }

            public String getLabelTitle() {
                return labelTitle;
            }

            public void setLabelTitle(String labelTitle) {
                this.labelTitle = labelTitle;
            }
        }

        /**
         * One axis of the radar chart with its name, title, score, percent, value, status and
         * explanation.
         */
        public static class RadarListBean {

            private String name;
            private String title;
            /**
             * The score is a string even though percent is an int, so nothing here converts
             * between them or checks that they agree.
             */
            private String score;
            /**
             * No range is enforced; values below 0 or above 100 are stored as given.
             */
            private int percent;
            private String value;
            private String status;
            private String explain;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public int getPercent() {
                return percent;
            }

            public void setPercent(int percent) {
                this.percent = percent;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getExplain() {
                return explain;
            }

            public void setExplain(String explain) {
                this.explain = explain;
            }
        }

        /**
         * The full behaviour catalogue entry, field for field like SleepBehaviorListBean, with a
         * dele flag and an order key that are only carried, never acted on.
         */
        public static class AllBehaviorListBean {
            private String id;
            private String selectedIcon;//已选中图标
            private String unselectedIcon;//未选中图标
            private boolean dele;//是否预设
            private int order;//排序
            private String behaviorTitle;
            private String behaviorName;//行为

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getBehaviorTitle() {
                return behaviorTitle;
            }

            public void setBehaviorTitle(String behaviorTitle) {
                this.behaviorTitle = behaviorTitle;
            }

            public String getBehaviorName() {
                return behaviorName;
            }

            public void setBehaviorName(String behaviorName) {
                this.behaviorName = behaviorName;
            }

            public String getSelectedIcon() {
                return selectedIcon;
            }

            public void setSelectedIcon(String selectedIcon) {
                this.selectedIcon = selectedIcon;
            }

            public String getUnselectedIcon() {
                return unselectedIcon;
            }

            public void setUnselectedIcon(String unselectedIcon) {
                this.unselectedIcon = unselectedIcon;
            }

            public boolean isDele() {
                return dele;
            }

            public void setDele(boolean dele) {
                this.dele = dele;
            }

            public int getOrder() {
                return order;
            }

            public void setOrder(int order) {
                this.order = order;
            }
        }

        /**
         * One ring-chart segment: a title naming a duration field, that duration, its percent
         * share and an explanation.
         */
        public static class CircleListBean {

            private String name;
            private String title;
            /**
             * Kept apart from the DataBean field named by the title; setting one does not update
             * the other.
             */
            private int duration;//时长
            private int percent;
            private String explain;

            /**
             * 按标题映射环图位置，未知标题归入 0
             */
            public int getIndex() {
                // Switching on a String calls equals on the title, so a null title throws
                // NullPointerException before any case is tried; set the title before calling.
                // Matching is exact and case-sensitive: "DeepDuration" does not match, so it gets
                // slot 0.
                switch (getTitle()) {
                    case "deepDuration":
                        return 1;

                    case "nr2Duration":
                        return 2;
                    case "nrDuration":
                        return 3;
                    case "wakeDuration":
                        return 4;
                    // remDuration has no return of its own and falls through to default, so it
                    // shares slot 0 with every unrecognised title. A new title placed above this
                    // line needs its own return, or it will fall into 0 too.
                    case "remDuration":
                    default:
                        return 0;
                }
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public int getPercent() {
                return percent;
            }

            public void setPercent(int percent) {
                this.percent = percent;
            }

            public String getExplain() {
                return explain;
            }

            public void setExplain(String explain) {
                this.explain = explain;
            }
        }

        /**
         * One feeling-score choice with both icons stored and a flag deciding which one is shown.
         */
        public static class AllCommentScoreListBean {
            private String id;
            private String selectedIcon;//已选中图标
            private String unselectedIcon;//未选中图标
            /**
             * Defaults to false, so an entry whose flag was never set shows its unselected icon.
             */
            private boolean selectedFlag;//是否选中
            private int order;//排序
            private String behaviorTitle;
            private String behaviorName;//行为

            /**
             * Derives the icon to show from selectedFlag instead of storing it. With selectedFlag
             * true it returns selectedIcon, and with false it returns unselectedIcon. If the
             * chosen field is null the result is null, even when the other icon is set.
             */
            public String getIcon() {
                if (selectedFlag) {
                    return selectedIcon;
                } else {
                    return unselectedIcon;
                }
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getBehaviorTitle() {
                return behaviorTitle;
            }

            public void setBehaviorTitle(String behaviorTitle) {
                this.behaviorTitle = behaviorTitle;
            }

            public String getBehaviorName() {
                return behaviorName;
            }

            public void setBehaviorName(String behaviorName) {
                this.behaviorName = behaviorName;
            }

            public String getSelectedIcon() {
                return selectedIcon;
            }

            public void setSelectedIcon(String selectedIcon) {
                this.selectedIcon = selectedIcon;
            }

            public String getUnselectedIcon() {
                return unselectedIcon;
            }

            public void setUnselectedIcon(String unselectedIcon) {
                this.unselectedIcon = unselectedIcon;
            }

            public int getOrder() {
                return order;
            }

            public void setOrder(int order) {
                this.order = order;
            }

            /**
             * Changing this flag through setSelectedFlag changes what getIcon returns next time,
             * because getIcon reads the flag on every call.
             */
            public boolean isSelectedFlag() {
                return selectedFlag;
            }

            public void setSelectedFlag(boolean selectedFlag) {
                this.selectedFlag = selectedFlag;
            }
        }
    }
}
