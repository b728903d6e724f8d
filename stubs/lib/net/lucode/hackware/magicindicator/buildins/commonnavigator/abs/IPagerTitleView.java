// Stand-in for MagicIndicator net.lucode.hackware.magicindicator (not served by any registry here): a tab title told when it is selected or passed over.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** 离开本页，leavePercent 0→1 */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** 进入本页，enterPercent 0→1 */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
