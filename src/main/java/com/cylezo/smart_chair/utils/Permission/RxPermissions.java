/*
 * Adds no behavior to the parent permission requester; its constructor only passes the
 * FragmentActivity on.
 */
package com.cylezo.smart_chair.utils.Permission;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

/**
 * 按摩椅页面的权限申请，与 smartChairUtils 的 RxPermissions 相同
 */
public class RxPermissions extends com.cylezo.common.utils.smartChairUtils.Permission.RxPermissions {

    public RxPermissions(@NonNull FragmentActivity activity) {
        super(activity);
    }
}
