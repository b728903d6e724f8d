package com.talveren.greeplus.sdk;

public final class R {
    private R() {
    }

    public static final class array {
        private array() {
        }

        public static final int _10001 = 0x7f030000;
        public static final int _10002 = 0x7f030001;
        public static final int _10003 = 0x7f030002;
        public static final int _10006 = 0x7f030003;
        public static final int _10007 = 0x7f030004;
        public static final int _10008 = 0x7f030005;
        public static final int _10009 = 0x7f030006;
        public static final int _10010 = 0x7f030007;
        public static final int _10011 = 0x7f030008;
        public static final int _10012 = 0x7f030009;
        public static final int _10f00 = 0x7f03000a;
        public static final int _10f10 = 0x7f03000b;
        public static final int _11000 = 0x7f03000c;
        public static final int _11001 = 0x7f03000d;
        public static final int _11002 = 0x7f03000e;
        public static final int _11003 = 0x7f03000f;
        public static final int _11004 = 0x7f030010;
        public static final int _11005 = 0x7f030011;
        public static final int _11006 = 0x7f030012;
        public static final int _11008 = 0x7f030013;
        public static final int _11009 = 0x7f030014;
        public static final int _11010 = 0x7f030015;
        public static final int _11f02 = 0x7f030016;
        public static final int _11f03 = 0x7f030017;
        public static final int _12000 = 0x7f030018;
        public static final int _13000 = 0x7f030019;
        public static final int _13800 = 0x7f03001a;
        public static final int _13801 = 0x7f03001b;
        public static final int _13803 = 0x7f03001c;
        public static final int _15000 = 0x7f03001d;
        public static final int _28A00 = 0x7f03001e;
        public static final int _28A80 = 0x7f03001f;
        public static final int _28A81 = 0x7f030020;
        public static final int _28B00 = 0x7f030021;
        public static final int _28C40 = 0x7f030022;
        public static final int _28C90 = 0x7f030023;
        public static final int _28c91 = 0x7f030024;
        public static final int _28c93 = 0x7f030025;
        public static final int _30000 = 0x7f030026;
        public static final int _3018 = 0x7f030027;
        public static final int _6000 = 0x7f030028;
        public static final int _605d = 0x7f030029;
        public static final int _6079 = 0x7f03002a;
        public static final int _608d = 0x7f03002b;
        public static final int _6091 = 0x7f03002c;
        public static final int _6099 = 0x7f03002d;
        public static final int _6301 = 0x7f03002e;
        public static final int _70001 = 0x7f03002f;
        public static final int _70101 = 0x7f030030;
        public static final int _70102 = 0x7f030031;
        public static final int _80000 = 0x7f030032;
        public static final int _80001 = 0x7f030033;
        public static final int _80241 = 0x7f030034;
        public static final int _80242 = 0x7f030035;
        public static final int _807001 = 0x7f030036;
        public static final int _809030 = 0x7f030037;
        public static final int _828100 = 0x7f030038;
        public static final int _828102 = 0x7f030039;
        public static final int _828103 = 0x7f03003a;
        public static final int _828104 = 0x7f03003b;
        public static final int _828140 = 0x7f03003c;
        public static final int _828200 = 0x7f03003d;
        public static final int _828202 = 0x7f03003e;
        public static final int _828203 = 0x7f03003f;
        public static final int _828204 = 0x7f030040;
        public static final int _828205 = 0x7f030041;
        public static final int _828300 = 0x7f030042;
        public static final int _828301 = 0x7f030043;
        public static final int _828302 = 0x7f030044;
        public static final int _828304 = 0x7f030045;
        public static final int _828401 = 0x7f030046;
        public static final int _828402 = 0x7f030047;
        public static final int _828403 = 0x7f030048;
        public static final int _828404 = 0x7f030049;
        public static final int _828405 = 0x7f03004a;
        public static final int _828500 = 0x7f03004b;
        public static final int _828600 = 0x7f03004c;
        public static final int _828601 = 0x7f03004d;
        public static final int _828700 = 0x7f03004e;
        public static final int _828901 = 0x7f03004f;
        public static final int _828a00 = 0x7f030050;
        public static final int _828a01 = 0x7f030051;
        public static final int _828a02 = 0x7f030052;
        public static final int _828a03 = 0x7f030053;
        public static final int _828b00 = 0x7f030054;
        public static final int _828c00 = 0x7f030055;
        public static final int _828c02 = 0x7f030056;
        public static final int _8600 = 0x7f030057;
        public static final int _88001 = 0x7f030058;
        public static final int _88002 = 0x7f030059;
        public static final int _88888 = 0x7f03005a;
        public static final int _9000 = 0x7f03005b;
        public static final int _910001 = 0x7f03005c;
        public static final int _910002 = 0x7f03005d;
        public static final int _910003 = 0x7f03005e;
    }

    public static final class color {
        private color() {
        }

        public static final int colorAccent = 0x7f0600d5;
        public static final int colorPrimary = 0x7f0600dd;
        public static final int colorPrimaryDark = 0x7f0600de;
    }

    public static final class string {
        private string() {
        }

        public static final int GR_AddDevice_AC = 0x7f120000;
        public static final int app_name = 0x7f120032;
    }
}
