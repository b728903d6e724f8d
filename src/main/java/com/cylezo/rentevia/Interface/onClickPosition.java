/*
 * Callback that lets pages ask the host activity to switch to an index or pass a message.
 */
package com.cylezo.rentevia.Interface;

public interface onClickPosition {
     void onClickIndex(int position);
     void onClickMsg(String msg);
}
