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
    public void a(int index, int totalCount) {
    }

    @Override
    public void b(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // At or past changePercent of the way out, the text takes a. Before that it keeps b_3.
        // With the default 0.5, the swap happens halfway.
        if(leavePercent >= changePercent){
            setTextColor(a);
        }else{
            setTextColor(b_3);
        }
    }

    @Override
    public void c(int index, int totalCount) {

    }

    @Override
    public void d(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // This mirrors the leaving case: at or past changePercent of the way in, the text takes
        // b_3.
        if(enterPercent >= changePercent){
            setTextColor(b_3);
        }else{
            setTextColor(a);
        }
    }

    public float getChangePercent() {
        return changePercent;
    }

    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
    }
}
