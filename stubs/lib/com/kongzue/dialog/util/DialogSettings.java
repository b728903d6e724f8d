// Stand-in for Kongzue DialogV3 (not served by any registry here): the style and theme choices passed to MessageDialog and BottomMenu.
package com.kongzue.dialog.util;

public class DialogSettings {

    /** Look of the dialog: iOS style (centred texts, buttons split by hairlines). */
    public enum STYLE {
        STYLE_IOS
    }

    /** Colour scheme: light background, dark text. */
    public enum THEME {
        LIGHT
    }
}
