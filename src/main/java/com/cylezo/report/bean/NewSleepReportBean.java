/*
 * Holds a full report as nested plain value classes on top of BaseBean. obj carries scalar results
 * (scores, counts, mean rates, durations, string timestamps, colour and text strings) plus a
 * behavior record document and lists of stage segments, attributes, model icons, labels, radar
 * entries, circle entries and behaviors. Data moves one way: a filler sets values through the
 * setters, and readers walk obj and its lists through the getters. No method computes, validates
 * or copies anything; each setter stores the passed reference and each getter returns it. Unset
 * references read as null and unset primitives as 0 or false, so readers must guard against both.
 */
package com.cylezo.report.bean;

import com.cylezo.common.bean.BaseBean;

import java.util.List;

public class NewSleepReportBean extends BaseBean {

    /**
     * Null until setObj is called. Every read of nested report data starts with a null check on
     * getObj().
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * The scalar duration ints and the sleepStage segment list are set independently. Nothing here
     * derives or reconciles one from the other, so whatever each setter received is what its
     * getter returns.
     */
    public static class ObjBean {

        /**
         * id and machineCode are opaque strings. No format, length or emptiness check is made
         * here.
         */
        private String id;
        private String machineCode;
        /**
         * score is an int here, while RadarListBean keeps its score as a String. Code moving a
         * value between the two must convert it explicitly.
         */
        private int score;
        /**
         * onBedAt, sleepStartAt, leaveBedAt, sleepEndAt, createAt and generateAt are all plain
         * strings that are never parsed here. Comparing or subtracting them needs parsing by the
         * caller. A null means the setter was never called or was passed null.
         */
        private String onBedAt;
        private String sleepStartAt;
        private String leaveBedAt;
        private String sleepEndAt;
        /**
         * turnOver, sleepCycleCount, apneaCount and the other int counters default to 0 when
         * unset, which is indistinguishable from a reported zero.
         */
        private int turnOver;
        private int sleepCycleCount;
        private int meanHeartRate;
        private int meanBreathRate;
        private int apneaCount;
        private int apneaMeanDuration;
        private String createAt;
        /**
         * A primitive boolean, so an absent value reads as false. Its getter uses the JavaBean
         * "is" prefix, so property names found by accessor introspection come out as "status".
         */
        private boolean status;
        /**
         * The duration ints carry no unit information in this class and are never summed or
         * checked against each other or against the sleepStage list.
         */
        private int nrDuration;
        private int nr2Duration;
        private int deepDuration;
        private int wakeDuration;
        private int remDuration;
        private int leaveBedDuration;
        private int enterSleepDuration;
        private int meanTurnOverDuration;
        private String generateAt;
        /**
         * template is a raw int with no named constants here, so callers compare literal values.
         */
        private int template;
        private String sleepStatus;
        private String sleepType;
        /**
         * The colour fields are raw strings and nothing here parses them. A malformed value only
         * shows up where a caller converts it into a colour.
         */
        private String sleepScoreTextColor;
        private String sleepScoreRingColor;
        private String sleepTip;
        private String sleepModel;
        /**
         * A single nested object that stays null until set, separate from allBehaviorList even
         * though both describe behaviors.
         */
        private SleepBehaviorRecordDocBean sleepBehaviorRecordDoc;
        /**
         * Each list is null until set, and null differs from an empty list. Each getter returns
         * the stored list itself, so sorting or filtering it in place changes the bean.
         */
        private List<SleepStageBean> sleepStage;
        private List<AttrsBean> attrs;
        /**
         * Uses this class's SleepModelIconBean with int sizes, not the double-sized class of the
         * same name in GenerateTypicalNightBean.
         */
        private List<SleepModelIconBean> sleepModelIcon;
        /**
         * Uses this class's SleepLabelListBean, which is a different type from
         * SleepReportData.DataBean.SleepLabelListBean taken by AdapterHonors. Feeding this list to
         * that adapter needs a field-by-field conversion.
         */
        private List<SleepLabelListBean> sleepLabelList;
        private List<RadarListBean> radarList;
        private List<CircleListBean> circleList;
        /**
         * AllBehaviorListBean has the same fields as SleepBehaviorListBean but is a separate type,
         * so lists of one cannot be assigned to the other.
         */
        private List<AllBehaviorListBean> allBehaviorList;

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

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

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

        public String getSleepEndAt() {
            return sleepEndAt;
        }

        public void setSleepEndAt(String sleepEndAt) {
            this.sleepEndAt = sleepEndAt;
        }

        public int getTurnOver() {
            return turnOver;
        }

        public void setTurnOver(int turnOver) {
            this.turnOver = turnOver;
        }

        public int getSleepCycleCount() {
            return sleepCycleCount;
        }

        public void setSleepCycleCount(int sleepCycleCount) {
            this.sleepCycleCount = sleepCycleCount;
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

        public int getApneaCount() {
            return apneaCount;
        }

        public void setApneaCount(int apneaCount) {
            this.apneaCount = apneaCount;
        }

        public int getApneaMeanDuration() {
            return apneaMeanDuration;
        }

        public void setApneaMeanDuration(int apneaMeanDuration) {
            this.apneaMeanDuration = apneaMeanDuration;
        }

        public String getCreateAt() {
            return createAt;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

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

        public int getLeaveBedDuration() {
            return leaveBedDuration;
        }

        public void setLeaveBedDuration(int leaveBedDuration) {
            this.leaveBedDuration = leaveBedDuration;
        }

        public int getEnterSleepDuration() {
            return enterSleepDuration;
        }

        public void setEnterSleepDuration(int enterSleepDuration) {
            this.enterSleepDuration = enterSleepDuration;
        }

        public int getMeanTurnOverDuration() {
            return meanTurnOverDuration;
        }

        public void setMeanTurnOverDuration(int meanTurnOverDuration) {
            this.meanTurnOverDuration = meanTurnOverDuration;
        }

        public String getGenerateAt() {
            return generateAt;
        }

        public void setGenerateAt(String generateAt) {
            this.generateAt = generateAt;
        }

        public int getTemplate() {
            return template;
        }

        public void setTemplate(int template) {
            this.template = template;
        }

        public String getSleepStatus() {
            return sleepStatus;
        }

        public void setSleepStatus(String sleepStatus) {
            this.sleepStatus = sleepStatus;
        }

        public String getSleepType() {
            return sleepType;
        }

        public void setSleepType(String sleepType) {
            this.sleepType = sleepType;
        }

        public String getSleepScoreTextColor() {
            return sleepScoreTextColor;
        }

        public void setSleepScoreTextColor(String sleepScoreTextColor) {
            this.sleepScoreTextColor = sleepScoreTextColor;
        }

        public String getSleepScoreRingColor() {
            return sleepScoreRingColor;
        }

        public void setSleepScoreRingColor(String sleepScoreRingColor) {
            this.sleepScoreRingColor = sleepScoreRingColor;
        }

        public String getSleepTip() {
            return sleepTip;
        }

        public void setSleepTip(String sleepTip) {
            this.sleepTip = sleepTip;
        }

        public String getSleepModel() {
            return sleepModel;
        }

        public void setSleepModel(String sleepModel) {
            this.sleepModel = sleepModel;
        }

        public SleepBehaviorRecordDocBean getSleepBehaviorRecordDoc() {
            return sleepBehaviorRecordDoc;
        }

        public void setSleepBehaviorRecordDoc(SleepBehaviorRecordDocBean sleepBehaviorRecordDoc) {
            this.sleepBehaviorRecordDoc = sleepBehaviorRecordDoc;
        }

        /**
         * Returns the live list. Callers that need stage segments in a particular order must sort
         * a copy, because nothing here orders them by stage or time.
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

        public List<CircleListBean> getCircleList() {
            return circleList;
        }

        public void setCircleList(List<CircleListBean> circleList) {
            this.circleList = circleList;
        }

        public List<AllBehaviorListBean> getAllBehaviorList() {
            return allBehaviorList;
        }

        public void setAllBehaviorList(List<AllBehaviorListBean> allBehaviorList) {
            this.allBehaviorList = allBehaviorList;
        }

        /**
         * Links back to a result only through the sleepResultDocId string. No lookup or
         * consistency check against ObjBean's id happens here.
         */
        public static class SleepBehaviorRecordDocBean {

            private String id;
            private String sleepResultDocId;
            private List<SleepBehaviorListBean> sleepBehaviorList;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSleepResultDocId() {
                return sleepResultDocId;
            }

            public void setSleepResultDocId(String sleepResultDocId) {
                this.sleepResultDocId = sleepResultDocId;
            }

            public List<SleepBehaviorListBean> getSleepBehaviorList() {
                return sleepBehaviorList;
            }

            public void setSleepBehaviorList(List<SleepBehaviorListBean> sleepBehaviorList) {
                this.sleepBehaviorList = sleepBehaviorList;
            }

            /**
             * Entries stay in the order they were set. order is only stored, so a reader that
             * wants them ranked must sort by getOrder() itself.
             */
            public static class SleepBehaviorListBean {

                private String id;
                private String behaviorTitle;
                private String behaviorName;
                private String behaviorIcon;
                private int order;
                /**
                 * A primitive flag defaulting to false. No code here filters entries on it, so
                 * readers that should hide flagged entries must check isDele() themselves.
                 */
                private boolean dele;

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

                public String getBehaviorIcon() {
                    return behaviorIcon;
                }

                public void setBehaviorIcon(String behaviorIcon) {
                    this.behaviorIcon = behaviorIcon;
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
        }

        /**
         * stage is a raw int with no mapping in this class. startAt and endAt are unparsed
         * strings, and nothing checks that endAt falls after startAt or that segments do not
         * overlap.
         */
        public static class SleepStageBean {

            private int stage;
            private String startAt;
            private String endAt;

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
         * value is always a String whatever the nested attribute's valueType says, and nothing
         * here converts value according to that type. _id, attrId and resultId are separate ints
         * that are never cross-checked.
         */
        public static class AttrsBean {

            private int _id;
            private String value;
            private HealthResultAttrBean healthResultAttr;
            private int attrId;
            private int resultId;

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
             * Accessor names keep the leading underscore of the _id field as they stand, so
             * introspection-based tools see the property as "_id".
             */
            public int get_id() {
                return _id;
            }

            public void set_id(int _id) {
                this._id = _id;
            }

            public int getAttrId() {
                return attrId;
            }

            public void setAttrId(int attrId) {
                this.attrId = attrId;
            }

            public int getResultId() {
                return resultId;
            }

            public void setResultId(int resultId) {
                this.resultId = resultId;
            }

            /**
             * orderNo and show are only stored. No sorting or hiding is applied here, so a reader
             * must honour them itself.
             */
            public static class HealthResultAttrBean {

                private int _id;
                private String name;
                private String alias;
                private int valueType;
                private int orderNo;
                private boolean show;
                /**
                 * The element type is unspecified, so anything read from it must be cast, and a
                 * wrong cast fails only at the point of use.
                 */
                private List<?> healthResultAttrMappers;

                public int get_id() {
                    return _id;
                }

                public void set_id(int _id) {
                    this._id = _id;
                }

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

                public int getValueType() {
                    return valueType;
                }

                public void setValueType(int valueType) {
                    this.valueType = valueType;
                }

                public int getOrderNo() {
                    return orderNo;
                }

                public void setOrderNo(int orderNo) {
                    this.orderNo = orderNo;
                }

                public boolean isShow() {
                    return show;
                }

                public void setShow(boolean show) {
                    this.show = show;
                }

                public List<?> getHealthResultAttrMappers() {
                    return healthResultAttrMappers;
                }

                public void setHealthResultAttrMappers(List<?> healthResultAttrMappers) {
                    this.healthResultAttrMappers = healthResultAttrMappers;
                }
            }
        }

        /**
         * Integer width and height with no scaling or validation. A zero or negative size passes
         * through unchanged.
         */
        public static class SleepModelIconBean {

            private String href;
            private int height;
            private int width;

            public String getHref() {
                return href;
            }

            public void setHref(String href) {
                this.href = href;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }
        }

        /**
         * All label fields are strings with no null or empty checks. labelIcon is passed on as it
         * stands by whatever renders it.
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
         * score is a String while percent is an int with no range check, so a percent outside 0 to
         * 100 is kept as given. An unset percent reads as 0.
         */
        public static class RadarListBean {

            private String name;
            private String title;
            private String score;
            private int percent;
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
         * duration and percent are independent ints. Nothing checks that percents across the
         * circleList entries add up to any total, or that a percent matches its duration.
         */
        public static class CircleListBean {

            private String name;
            private String title;
            private int duration;
            private int percent;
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
         * Field for field the same as SleepBehaviorListBean, including the unapplied order and
         * dele values. Moving data between the two types needs an explicit copy of each field.
         */
        public static class AllBehaviorListBean {

            private String id;
            private String behaviorTitle;
            private String behaviorName;
            private String behaviorIcon;
            private int order;
            private boolean dele;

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

            public String getBehaviorIcon() {
                return behaviorIcon;
            }

            public void setBehaviorIcon(String behaviorIcon) {
                this.behaviorIcon = behaviorIcon;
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
    }
}
