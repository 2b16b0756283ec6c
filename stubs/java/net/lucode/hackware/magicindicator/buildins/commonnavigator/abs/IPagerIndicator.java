/*
 * Stand-in for MagicIndicator (com.github.hackware1993), which no registry here serves: the mark
 * under the selected tab, drawn from the titles' places and the pager's position.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The title views, laid out in the same frame as the indicator. */
    void setTitleViews(List<View> titleViews);
}
