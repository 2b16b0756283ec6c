/*
 * Stand-in for MagicIndicator (com.github.hackware1993), which no registry here serves: a tab title
 * that follows the pager. While the pager moves from page i to i+1, title i leaves and title i+1
 * enters by the same fraction (0 = all in, 1 = all out for leaving).
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
