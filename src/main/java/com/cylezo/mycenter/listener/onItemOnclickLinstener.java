/*
 * Single-method callback interface whose method takes no arguments and returns nothing.
 */
package com.cylezo.mycenter.listener;

public interface onItemOnclickLinstener {
    void onItemClick();
}
