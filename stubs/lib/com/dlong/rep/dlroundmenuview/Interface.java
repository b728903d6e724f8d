// Stand-in for DLRoundMenuView com.dlong.rep.dlroundmenuview (not served by any registry here): the listener types of the round menu.
package com.dlong.rep.dlroundmenuview;

public interface Interface {

    interface OnMenuClickListener {
        /** @param position 被点中的扇区，0 为正上方，顺时针递增 */
        void OnMenuClick(int position);
    }
}
