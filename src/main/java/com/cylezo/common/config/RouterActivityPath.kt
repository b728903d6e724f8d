/*
 * Groups route path strings into nested objects, mostly one object per module. Most groups hold a
 * private prefix and build each public path from it with a string template, so paths in one group
 * share one first segment. Because every public value is a `const val` made only from other
 * constants, each path is a compile-time constant and can be used where Kotlin requires one, such
 * as an annotation argument.
 */
package com.cylezo.common.config

object RouterActivityPath {

    /**acticity路径跳转的路径配置-begin*/
    object App {
        /**
         * Private, so callers see only the finished paths, for example "/app/SplashActivity".
         */
        private const val path = "/app"
        const val SplashActivity = "$path/SplashActivity"
        const val MainActivity = "$path/MainActivity"
    }
    /**acticity路径跳转的路径配置-end*/


    /**fragment路径跳转的路径配置-begin*/
    /**main*/
    object Main {
        private const val MAIN = "/main"
        const val PAGER_MAIN = "$MAIN/Main"
    }

    /**sign*/
    object Sign {
        private const val SIGN = "/sign"
        const val PAGER_LOGIN = "$SIGN/Login"
    }

    /**user*/
    object User {
        private const val USER = "/user"
        const val PAGER_USERDETAIL = "$USER/UserDetail"
    }

    object SmartChair {
        private const val SMART_CHAIR = "/smartChair"
        const val PRIVATE_CUSTOM = "$SMART_CHAIR/privateCustom"
        const val SUPER_RUN = "$SMART_CHAIR/superRun"
        const val TIME_MACHINE = "$SMART_CHAIR/timeMachine"
        const val PRESIDENT = "$SMART_CHAIR/president"
    }

    object ConfigDevice {
        /**
         * This group has no prefix constant and writes the full path inline; `GreeAcDevice` below
         * uses the same "/configdevice" first segment.
         */
        const val CONFIG_WIFI = "/configdevice/ConfigWifiActivity"
    }

    object GreeAcDevice {
        const val GREE_AC = "/configdevice/DeviceControlActivity"
    }

    object T11Device {
        /**
         * Both paths share the "/t11Device" first segment even though they are written out in
         * full.
         */
        const val T11_DEVICE_MANEGER = "/t11Device/T11MainActivity"
        const val T11_UPDATE = "/t11Device/E6UpdateActivity"
    }

    object SnorePillow {
        private const val path = "/snore_pillow"
        const val SnorePillowMainActivity = "$path/SnorePillowMainActivity"
    }
    object BedSide {
        private const val path = "/smart_bedside"
        const val BedSideActivity = "$path/BedSideActivity"
    }
    object ElectricBed{
        private const val path = "/electricbed"
        const val ElectricBedMainActivity ="$path/ElectricBedMainActivity"
    }
}
