/*
 * One-method contract through which an implementer is handed a BaseFragment to treat as the
 * selected one.
 */
package com.cylezo.common.Interface;

import com.cylezo.common.base.BaseFragment;

public interface BackHanderInterface {
    /*在前面fragment中获取正在显示的fragment*/
    public void setSelectedFragment(BaseFragment selectedFragment);
}
