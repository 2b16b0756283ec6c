package com.telvalio.books.widgets;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * The title colour switches all at once when the swipe crosses changePercent, rather than
 * blending.
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {
    private float changePercent = 0.5f;

    public ColorFlipPagerTitleView(Context context, float size) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // At or past changePercent of the way out, the text takes the normal colour. Before that it
        // keeps the selected one.
        // With the default 0.5, the swap happens halfway.
        if(leavePercent >= changePercent){
            setTextColor(mNormalColor);
        }else{
            setTextColor(mSelectedColor);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // This mirrors the leaving case: at or past changePercent of the way in, the text takes
        // the selected colour.
        if(enterPercent >= changePercent){
            setTextColor(mSelectedColor);
        }else{
            setTextColor(mNormalColor);
        }
    }

    public float getChangePercent() {
        return changePercent;
    }

    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
    }
}
