/*
 * Holds the app's fixed catalog of massage programs in five lists of AutoProgramBean, plus three
 * tables that map spoken voice commands to spoken replies for Mandarin, Hong Kong Chinese and
 * English. Static initializer blocks fill everything once, and Java runs them in the order they
 * appear when the class is first used. getRunningProgram links the catalog to live device data. It
 * reads the ChairState singleton and turns its program, manual, air bag and heat fields into one
 * catalog entry, or into null. The lists and maps are public and mutable, so any code that edits
 * them changes what getRunningProgram can return.
 */
package com.rensadex.rt8720;

import com.rensadex.rt8720.bean.AutoProgramBean;
import com.rensadex.rt8720.ble.ChairManager;
import com.rensadex.rt8720.ble.ChairState;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Constant {
    /**
     * getRunningProgram matches entries by comparing getState() with ChairState.programMode. It
     * scans autoList, d5List, musiList and personalityList in that order, so if two lists share a
     * state, the earlier list wins.
     */
    public static final ArrayList<AutoProgramBean> autoList = new ArrayList<>();
    public static final ArrayList<AutoProgramBean> d5List = new ArrayList<>();
    public static final ArrayList<AutoProgramBean> musiList = new ArrayList<>();
    public static final ArrayList<AutoProgramBean> personalityList = new ArrayList<>();
    /**
     * Its two entries use state 0xFE, which is a value getRunningProgram excludes from its state
     * search, so they are reached only by position.
     */
    public static final ArrayList<AutoProgramBean> manualList = new ArrayList<>();

    /**
     * 中文普通话
     */
    public static final LinkedHashMap<String, String> voiceAboutZH = new LinkedHashMap<>();

    /**
     * 中文香港
     */
    public static final LinkedHashMap<String, String> voiceAboutHK = new LinkedHashMap<>();

    /**
     * English
     */
    public static final LinkedHashMap<String, String> voiceAboutEN = new LinkedHashMap<>();

    //自动按摩
    static {
        // Each call passes a state code, a ChairManager key constant and three string resources: a
        // category title shared by the whole list, then a program name and its matching _i text.
        autoList.add(new AutoProgramBean(129, ChairManager.KEY_AUTO_1, R.string.auto_massage, R.string.auto_d5, R.string.auto_d5_i));
        autoList.add(new AutoProgramBean(130, ChairManager.KEY_AUTO_2, R.string.auto_massage, R.string.auto_ws, R.string.auto_ws_i));
        autoList.add(new AutoProgramBean(131, ChairManager.KEY_AUTO_3, R.string.auto_massage, R.string.auto_sports_refresh, R.string.auto_sports_refresh_i));
        autoList.add(new AutoProgramBean(132, ChairManager.KEY_AUTO_4, R.string.auto_massage, R.string.auto_health_spa, R.string.auto_health_spa_i));
        autoList.add(new AutoProgramBean(133, ChairManager.KEY_AUTO_5, R.string.auto_massage, R.string.auto_thai_stretch, R.string.auto_thai_stretch_i));
    }

    //5D体验
    static {
        d5List.add(new AutoProgramBean(134, ChairManager.KEY_5D_1, R.string.d5_massage, R.string.d5_deep_release, R.string.d5_deep_release_i));
        d5List.add(new AutoProgramBean(135, ChairManager.KEY_5D_2, R.string.d5_massage, R.string.d5_conscious_breathing, R.string.d5_conscious_breathing_i));
        d5List.add(new AutoProgramBean(136, ChairManager.KEY_5D_3, R.string.d5_massage, R.string.d5_soothing_tuina, R.string.d5_soothing_tuina_i));
    }

    //早安/午安/晚安模式
    static {
        // Codes 176 to 178 leave a gap after the personality range. Matching is by exact equality,
        // so the gap has no effect.
        musiList.add(new AutoProgramBean(176, ChairManager.KEY_AUTO_MUSI_1, R.string.musi_massage, R.string.musi_morning, R.string.musi_morning_i));
        musiList.add(new AutoProgramBean(177, ChairManager.KEY_AUTO_MUSI_2, R.string.musi_massage, R.string.musi_afternoon, R.string.musi_afternoon_i));
        musiList.add(new AutoProgramBean(178, ChairManager.KEY_AUTO_MUSI_3, R.string.musi_massage, R.string.musi_evening, R.string.musi_evening_i));
    }

    //个性化模式
    static {
        // Written in hex, 0X89 through 0X8c are 137 through 140 in decimal. They sit just after
        // the 5D codes 134 to 136 and clash with no other list.
        personalityList.add(new AutoProgramBean(0X89, ChairManager.KEY_PERSONA_1, R.string.featured_massage, R.string.fea_neck_shoulder, R.string.fea_neck_shoulder_i));
        personalityList.add(new AutoProgramBean(0X8a, ChairManager.KEY_PERSONA_2, R.string.featured_massage, R.string.fea_back, R.string.fea_back_i));
        personalityList.add(new AutoProgramBean(0X8b, ChairManager.KEY_PERSONA_3, R.string.featured_massage, R.string.fea_waist_buttocks, R.string.fea_waist_buttocks_i));
        personalityList.add(new AutoProgramBean(0X8c, ChairManager.KEY_PERSONA_4, R.string.featured_massage, R.string.fea_legs_feet, R.string.fea_legs_feet_i));
    }

    //手动模式
    static {
        // getRunningProgram returns index 0 when manualMode is non-zero and index 1 when only air
        // bag or heat flags are on, so swapping these two entries changes what it reports.
        manualList.add(new AutoProgramBean(0xFE, ChairManager.KEY_MANUAL_1, R.string.manual_massage, R.string.manual_a, R.string.manual_a_i));
        manualList.add(new AutoProgramBean(0xFE, ChairManager.KEY_AIR_1, R.string.manual_massage, R.string.manual_air, R.string.manual_air_i));
    }

    //中文普通话
    static {
        // Keys are the spoken phrases and values are the spoken replies. LinkedHashMap iterates in
        // the order of these put calls, and a repeated key would overwrite the reply but keep its
        // first position.
        voiceAboutZH.put("小慕,小慕", "请说指令");
        voiceAboutZH.put("关机", "好的，关闭按摩椅");
        voiceAboutZH.put("开机", "好的，开启按摩椅");
        voiceAboutZH.put("5D体验", "好的，5D体验");
        voiceAboutZH.put("腰椎舒缓", "好的，腰椎舒缓");
        voiceAboutZH.put("运动恢复", "好的，运动恢复");
        voiceAboutZH.put("养生SPA", "好的，养生SPA");
        voiceAboutZH.put("泰式拉筋", "好的，泰式拉筋");
        voiceAboutZH.put("慕思早安", "好的，星辰早安");
        voiceAboutZH.put("慕思午安", "好的，星辰午安");
        voiceAboutZH.put("慕思晚安", "好的，星辰晚安");
        voiceAboutZH.put("按摩颈肩", "好的，按摩颈肩");
        voiceAboutZH.put("按摩背部", "好的，按摩背部");
        voiceAboutZH.put("按摩腰臀", "好的，按摩腰臀");
        voiceAboutZH.put("按摩腿脚", "好的，按摩腿脚");
        voiceAboutZH.put("开启脚底按摩", "好的，开启脚底按摩");
        voiceAboutZH.put("关闭脚底按摩", "好的，关闭脚底按摩");
        voiceAboutZH.put("开启加热", "好的，开启加热");
        voiceAboutZH.put("关闭加热", "好的，关闭加热");
        voiceAboutZH.put("加大气囊力度", "好的，加大气囊力度");
        voiceAboutZH.put("减小气囊力度", "好的，减小气囊力度");
        voiceAboutZH.put("加大力度", "好的，加大力度");
        voiceAboutZH.put("减少力度", "好的，减少力度");
        voiceAboutZH.put("零重力", "好的，调节到零重力角度");
        voiceAboutZH.put("定点按摩", "好的，定点按摩");
        voiceAboutZH.put("换种手法", "好的，换种手法");
        voiceAboutZH.put("向上一点", "好的，向上一点");
        voiceAboutZH.put("往下一点", "好的，往下一点");
    }

    //中文香港
    static {
        // Uses exactly the same keys as voiceAboutZH in the same order, with only the replies
        // reworded, so any key found in one map is also found in the other.
        voiceAboutHK.put("小慕,小慕", "请讲指令");
        voiceAboutHK.put("关机", "好嘅，关闭按摩椅");
        voiceAboutHK.put("开机", "好嘅，开启按摩椅");
        voiceAboutHK.put("5D体验", "好嘅，5D体验");
        voiceAboutHK.put("腰椎舒缓", "好嘅，腰椎舒缓");
        voiceAboutHK.put("运动恢复", "好嘅，运动恢复");
        voiceAboutHK.put("养生SPA", "好嘅，养生SPA");
        voiceAboutHK.put("泰式拉筋", "好嘅，泰式拉筋");
        voiceAboutHK.put("慕思早安", "好嘅，星辰早晨");
        voiceAboutHK.put("慕思午安", "好嘅，星辰午安");
        voiceAboutHK.put("慕思晚安", "好嘅，星辰晚安");
        voiceAboutHK.put("按摩颈肩", "好嘅，按摩颈肩");
        voiceAboutHK.put("按摩背部", "好嘅，按摩背部");
        voiceAboutHK.put("按摩腰臀", "好嘅，按摩腰臀");
        voiceAboutHK.put("按摩腿脚", "好嘅，按摩腿脚");
        voiceAboutHK.put("开启脚底按摩", "好嘅，开启脚底按摩");
        voiceAboutHK.put("关闭脚底按摩", "好嘅，关闭脚底按摩");
        voiceAboutHK.put("开启加热", "好嘅，开启加热");
        voiceAboutHK.put("关闭加热", "好嘅，关闭加热");
        voiceAboutHK.put("加大气囊力度", "好嘅，加大气囊力度");
        voiceAboutHK.put("减小气囊力度", "好嘅，减小气囊力度");
        voiceAboutHK.put("加大力度", "好嘅，加大力度");
        voiceAboutHK.put("减少力度", "好嘅，减少力度");
        voiceAboutHK.put("零重力", "好嘅，调节到零重力角度");
        voiceAboutHK.put("定点按摩", "好嘅，定点按摩");
        voiceAboutHK.put("换种手法", "好嘅，换种手法");
        voiceAboutHK.put("向上一点", "好嘅，向上一点");
        voiceAboutHK.put("往下一点", "好嘅，往下一点");

    }

    //English
    static {
        // The English keys differ from the Chinese ones, so a lookup must use the table of the
        // active language. The order mirrors the Chinese maps, except that power on and switch off
        // appear the other way round.
        voiceAboutEN.put("Hello, RenteVia", "Hello, what's your instruction?");
        voiceAboutEN.put("Power on", "OK, Power on");
        voiceAboutEN.put("Switch off", "OK, Switch off");
        voiceAboutEN.put("5D Massage", "OK, 5D Massage");
        voiceAboutEN.put("Waist and Spine", "OK, Waist and Spine");
        voiceAboutEN.put("Sports Refresh", "OK, Sports Refresh");
        voiceAboutEN.put("Health SPA", "OK, Health SPA");
        voiceAboutEN.put("Thai Stretch", "OK, Thai Stretch");
        voiceAboutEN.put("Good morning, RenteVia", "OK, Good morning, Acme");
        voiceAboutEN.put("Good afternoon, RenteVia", "OK, Good afternoon, Acme");
        voiceAboutEN.put("Good evening, RenteVia", "OK, Good evening, Acme");
        voiceAboutEN.put("Neck and Shoulder", "OK, Neck and Shoulder");
        voiceAboutEN.put("Back Massage", "OK, Back Massage");
        voiceAboutEN.put("Waist and Buttocks", "OK, Waist and Buttocks");
        voiceAboutEN.put("Legs and Feet", "OK, Legs and Feet");
        voiceAboutEN.put("Turn on foot rollers", "OK, Turn on foot rollers");
        voiceAboutEN.put("Turn off foot rollers", "OK, Turn off foot rollers");
        voiceAboutEN.put("Start heat", "OK, Start heat");
        voiceAboutEN.put("Heat off", "OK, Heat off");
        voiceAboutEN.put("Increase air pressure", "OK, Increase air pressure");
        voiceAboutEN.put("Decrease air pressure", "OK, Decrease air pressure");
        voiceAboutEN.put("Harder", "OK, Harder");
        voiceAboutEN.put("Softer", "OK, Softer");
        voiceAboutEN.put("Zero Gravity", "OK, Zero Gravity");
        voiceAboutEN.put("Point massage", "OK, Point massage");
        voiceAboutEN.put("Switch massage technique", "OK, Switch massage technique");
        voiceAboutEN.put("Rollers up", "OK, Rollers up");
        voiceAboutEN.put("Rollers down", "OK, Rollers down");
    }


    /**
     * Returns the catalog entry for what the chair is doing now, or null when nothing matches. For
     * example, programMode 131 returns the third autoList entry. programMode 0xFE with manualMode
     * 0 and heatBack 1 returns manualList.get(1). programMode 0 with every flag at 0 returns null.
     */
    public static AutoProgramBean getRunningProgram() {
        // Both 0xFE and 0 count as no preset program, and either one sends control to the manual
        // checks in the else branch.
        if (ChairState.getInstance().programMode != 0xfe && ChairState.getInstance().programMode != 0x0) {
            for (AutoProgramBean autoProgramBean : autoList) {
                if (autoProgramBean.getState() == ChairState.getInstance().programMode) {
                    return autoProgramBean;
                }
            }
            // Reached only when no auto entry matched. A programMode outside every list, such as
            // 150, falls through all four loops to the final null.
            for (AutoProgramBean autoProgramBean : d5List) {
                if (autoProgramBean.getState() == ChairState.getInstance().programMode) {
                    return autoProgramBean;
                }
            }
            for (AutoProgramBean autoProgramBean : musiList) {
                if (autoProgramBean.getState() == ChairState.getInstance().programMode) {
                    return autoProgramBean;
                }
            }
            for (AutoProgramBean autoProgramBean : personalityList) {
                if (autoProgramBean.getState() == ChairState.getInstance().programMode) {
                    return autoProgramBean;
                }
            }
        } else {
            // Manual mode takes priority: when manualMode is set, the air bag and heat flags are
            // never checked.
            if (ChairState.getInstance().manualMode != 0x0) {
                return manualList.get(0);
            }
            // Any one of these seven flags equal to exactly 1 is enough; other non-zero values do
            // not count.
            if (ChairState.getInstance().airBagAuto == 1 || ChairState.getInstance().airBagFunPartSeat == 1 || ChairState.getInstance().airBagFunHandShoulder == 1 || ChairState.getInstance().airBagFunBackWaist == 1 || ChairState.getInstance().airBagFunLeg == 1 || ChairState.getInstance().heatBack == 1 || ChairState.getInstance().heatShank == 1) {
                return manualList.get(1);
            }
        }
        return null;
    }

}
