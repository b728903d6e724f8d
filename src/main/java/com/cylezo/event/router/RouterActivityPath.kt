/*
 * Groups string route paths into nested objects, one per screen area, so callers write
 * RouterActivityPath.App.MainActivity rather than a raw string. Most objects keep a private const
 * prefix and build every value with a template, so App.SplashActivity becomes
 * "/app/SplashActivity" at compile time. All members are const vals, which are inlined where they
 * are used. The objects share no state and need no set-up or call order.
 */
package com.cylezo.event.router

/**
 * 页面路由
 * 项目的 Activity 路由管理
 */
object RouterActivityPath {

    /**
     * The prefix is private to App, so only the two built values are visible outside:
     * "/app/SplashActivity" and "/app/MainActivity".
     */
    object App {
        private const val path = "/app"

        const val SplashActivity = "$path/SplashActivity"
        const val MainActivity = "$path/MainActivity"
    }

    object GreeAcDevice {
        /**
         * Written as a full literal with no prefix constant. Its first segment "/configdevice"
         * matches no other object here, and the name GREE_AC appears nowhere in the string.
         */
        const val GREE_AC = "/configdevice/DeviceControlActivity"
    }


    object Login {
        /**
         * Login's prefix is "/moduleMain", so LoginAndRegisterWxActivity resolves to
         * "/moduleMain/LoginAndRegisterWxActivity".
         */
        private const val path = "/moduleMain"
        const val LoginAndRegisterWxActivity = "$path/LoginAndRegisterWxActivity"
    }


    object Common {
        private const val path = "/moduleCommon"
        const val AuthorizationLoginActivity = "$path/AuthorizationLoginActivity"
        /**
         * The constant name and the string differ: QCodeActivity holds
         * "/moduleCommon/CustomCaptureActivity", so trace it by its value.
         */
        const val QCodeActivity = "$path/CustomCaptureActivity"

    }


    object MyCenter {
        /**
         * A literal with no prefix constant, giving "/moduleMyCenter/FeedbackActivity". The
         * lowercase "b" in the value differs from the name and must be kept, because string
         * comparison is case-sensitive.
         */
        const val FeedBackActivity = "/moduleMyCenter/FeedbackActivity"
    }


    object SnorePillow {
        private const val path = "/snore_pillow"

        const val SnorePillowMainActivity = "$path/SnorePillowMainActivity"
        const val SnoreDetailActivity = "$path/SnoreDetailActivity"
        const val SnoreSettingActivity = "$path/SnoreSettingActivity"

        /**
         * The New* entries sit beside the older ones under the same "/snore_pillow" prefix, each
         * with a distinct value, so both sets stay separately addressable.
         */
        const val NewSnoreSettingActivity = "$path/NewSnoreSettingActivity"
        const val NewSnorePillowMainActivity = "$path/NewSnorePillowMainActivity"

        const val SnorePillowFirmwareUpgradeActivity = "$path/SnorePillowFirmwareUpgradeActivity"

        const val ConfigDeviceWifiActivityStep1 = "$path/ConfigDeviceWifiActivityStep1"
        const val NewConfigDeviceWifiActivityStep1 = "$path/NewConfigDeviceWifiActivityStep1"
        const val ConfigDeviceWifiActivityStep2 = "$path/ConfigDeviceWifiActivityStep2"
        const val ConfigDeviceWifiActivityStep3 = "$path/ConfigDeviceWifiActivityStep3"
        const val ConfigWifiFailActivity="$path/ConfigWifiFailActivity"
    }


    object ElectricBed {
        private const val path = "/electricbed"

        const val ElectricBedMassageActivity = "$path/ElectricBedMassageActivity"
        const val ElectricBedMainActivity = "$path/ElectricBedMainActivity"

        /**
         * The value ends in "ElectricBedSetting" without the Activity suffix the name carries, so
         * the result is "/electricbed/ElectricBedSetting".
         */
        const val ElectricBedSettingActivity = "$path/ElectricBedSetting"
        const val ElectricUpdateActivity = "$path/ElectricUpdateActivity"
        /**
         * The name is shorter than the value, which is
         * "/electricbed/ElectricRealTimeMonitoringActivity".
         */
        const val ElectricRealTimeActivity = "$path/ElectricRealTimeMonitoringActivity"
        const val ElectricShowRoomActivity = "$path/ElectricShowRoomActivity"

    }

    object MassageChair {
        /**
         * The prefix begins with a digit, so the result is "/073SmartChair/MassageChairActivity".
         */
        private const val path = "/073SmartChair"

        const val MassageChairActivity = "$path/MassageChairActivity"

    }

    object BedSide {
        private const val path = "/smart_bedside"

        const val BedSideActivity = "$path/BedSideActivity"

        const val BedSideSettingActivity = "$path/BedSideSettingActivity"

    }


    object SmartChair {
        /**
         * Uses SMART_CHAIR as its prefix name instead of path. Its values are short lowercase
         * segments such as "/smartChair/president" rather than screen names.
         */
        private const val SMART_CHAIR = "/smartChair"

        const val PRESIDENT = "$SMART_CHAIR/president"

        const val SUPER_RUN = "$SMART_CHAIR/superRun"

        const val TIME_MACHINE = "$SMART_CHAIR/timeMachine"

        const val PRIVATE_CUSTOM = "$SMART_CHAIR/privateCustom"
    }

    object ConfigWifi {
        private const val path = "/config_wifi"
        const val ScanBleDeviceActivity = "$path/ScanBleDeviceActivity"
        const val ScanWifiListActivity = "$path/ScanWifiListActivity"
        const val DeviceReadyWorkActivity = "$path/DeviceReadyWorkActivity"
        const val ManJiaReadyWorkActivity = "$path/ManJiaReadyWorkActivity"
        const val ManJiaConfigWifiStep1Activity = "$path/ManJiaConfigWifiStep1Activity"
        const val ManJiaConfigWifiStep2Activity = "$path/ManJiaConfigWifiStep2Activity"
        const val ManJiaConfigErrorActivity = "$path/ManJiaConfigErrorActivity"
        const val ManJiaChildDeviceActivity = "$path/ManJiaChildDeviceActivity"
        const val ManJiaGatewayChangeWorkActivity = "$path/ManJiaGatewayChangeWorkActivity"
        const val ManJiaGatewayChangeActivity = "$path/ManJiaGatewayChangeActivity"
        const val ManJiaGatewayChangeStep1Activity = "$path/ManJiaGatewayChangeStep1Activity"
        const val ManJiaGatewayChangeStep2Activity = "$path/ManJiaGatewayChangeStep2Activity"
        const val ManJiaGatewayChangeStep3Activity = "$path/ManJiaGatewayChangeStep3Activity"
        /**
         * Split over two lines only for length; the value is
         * "/config_wifi/SleepMonitorDeviceReadyWorkActivity".
         */
        const val SleepMonitorDeviceReadyWorkActivity =
            "$path/SleepMonitorDeviceReadyWorkActivity"

    }

    object FamilyGroup {
        private const val path = "/FamilyGroup"
        const val FamilyManagementActivity = "$path/FamilyManagementActivity"
        /**
         * Prefix use is mixed here. Some values add a "family_group" segment, as in
         * "/FamilyGroup/family_group/FamilyMemberSettingActivity", while FamilyManagementActivity,
         * InvitationActivity, HuiDangWebActivity and MscTestActivity sit directly under
         * "/FamilyGroup".
         */
        const val FamilyMemberSettingActivity = "$path/family_group/FamilyMemberSettingActivity"
        const val FamilyMemberDetailActivity = "$path/family_group/FamilyMemberDetailActivity"
        const val FamilyMemberActivity = "$path/family_group/FamilyMemberActivity"
        const val RoomDetailActivity = "$path/family_group/RoomDetailActivity"
        const val InvitationActivity = "$path/InvitationActivity"
        const val FamilyDetailActivity = "$path/family_group/FamilyDetailActivity"
        const val EditNameActivity = "$path/family_group/EditNameActivity"
        const val RoomAuthorityActivity = "$path/family_group/RoomAuthorityActivity"
        const val AuthorityManagementActivity = "$path/family_group/AuthorityManagementActivity"
        const val RoomManagerActivity = "$path/family_group/RoomManagerActivity"
        const val AddDeviceActivity = "$path/family_group/AddDeviceActivity"
        const val HuiDangWebActivity = "$path/HuiDangWebActivity"
        const val MscTestActivity = "$path/MscTestActivity"

    }

    object SuMian {
        private const val path = "/SuMian"
        const val SuMianReportWebActivity = "$path/SuMianReportWebActivity"
        const val SumianWebActivity = "$path/SumianWebActivity"
        const val ScanSuMianDeviceActivity = "$path/ScanSuMianDeviceActivity"
        const val SuMianSettingActivity = "$path/SuMianSettingActivity"
        const val SuMianMainActivity = "$path/SuMianMainActivity"
    }

    object ManJia {
        private const val path = "/ManJia"
        const val ManJiaMainActivity = "$path/ManJiaMainActivity"
        const val SmartCurtainSetting = "$path/SmartCurtainSetting"
        const val SmartCurtainActivity = "$path/SmartCurtainActivity"
        const val ManJiaMainSetting = "$path/ManJiaMainSetting"

        const val ManJiaAirConditionerTypeActivity = "$path/ManJiaAirConditionerTypeActivity"
        const val ManJiaAirConditionerControlActivity = "$path/ManJiaAirConditionerControlActivity"
        const val ManJiaHelpActivity = "$path/ManJiaHelpActivity"

        const val ManJiaCustomControlMainActivity = "$path/ManJiaCustomControlMainActivity"
        /**
         * The name and value differ: EditCustomControlKeyNameActivity holds
         * "/ManJia/AddControlKeyStep1Activity", which follows the AddControlKeyStep naming of the
         * next entry.
         */
        const val EditCustomControlKeyNameActivity = "$path/AddControlKeyStep1Activity"
        const val AddControlKeyStep2Activity = "$path/AddControlKeyStep2Activity"

        const val ManJiaConfigCodeActivity = "$path/ManJiaConfigCodeActivity"
        /**
         * 红外控制
         */
        const val ManJiaInfraredMainActivity = "$path/ManJiaInfraredMainActivity"
        const val ManJiaInfraredDeviceListActivity = "$path/ManJiaInfraredDeviceListActivity"
        const val ManJiaInfraredAddDeviceActivity = "$path/ManJiaInfraredAddDeviceActivity"
    }

    object DeviceClaim {
        private const val path = "/DeviceClaim"
        const val ChangeUserActivity = "$path/ChangeUserActivity"
        const val DeviceUserInfoActivity = "$path/DeviceUserInfoActivity"
    }

    object SmartVoiceControl {
        private const val path = "/voice"
        /**
         * SmartVoiceSetting's value, "/voice/SmartVoiceSetting", has no Activity suffix.
         * ManJia.SmartCurtainSetting and ManJiaMainSetting follow the same pattern.
         */
        const val SmartVoiceControlActivity = "$path/SmartVoiceControlActivity"
        const val SmartVoiceSetting = "$path/SmartVoiceSetting"
        const val SmartVoiceTextEditActivity = "$path/SmartVoiceTextEditActivity"
        const val SmartVoiceControlMainActivity = "$path/SmartVoiceControlMainActivity"
    }

    object Report {
        private const val path = "/report"
        const val ReportListActivity = "$path/ReportListActivity"
        const val ReportActivity = "$path/ReportActivity"
    }

    object UserCenter {
        private const val path = "/user_center"
        /**
         * These login screens live under "/user_center", apart from Login's "/moduleMain" and
         * Common's "/moduleCommon" entries, so login-related paths span three prefixes.
         */
        const val LoginForVerificationCodeActivity = "$path/LoginForVerificationCodeActivity"
        const val LoginForPasswordActivity = "$path/LoginForPasswordActivity"
        const val InputSmsVerificationCodeActivity = "$path/InputSmsVerificationCodeActivity"
    }
}
