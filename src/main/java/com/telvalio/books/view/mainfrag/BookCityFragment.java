/*
 * Builds the store screen's top level: a search entry that opens SeachaActivity and, when
 * ReaderUtils.hasGender() is true, a pager of two child pages with a tab indicator and an arc
 * view. Page order, tab titles and the arc view type all depend on ReaderUtils.isMale() and the
 * page index, so the same switch appears in processLogic, onPageSelected, getTitleView and
 * getPageTitle. ViewPagerHelper binds the indicator to the pager so tab clicks and swipes stay in
 * step.
 */
package com.telvalio.books.view.mainfrag;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.adlibrary.adsdk.advertising.AdFactory;
import com.telvalio.books.R;
import com.telvalio.books.App;
import com.telvalio.books.locale.LocaleAwareFragment;
import com.telvalio.books.view.book.SeachaActivity;
import com.telvalio.books.widgets.ArcView;
import com.telvalio.books.widgets.ColorFlipPagerTitleView;
import com.telvalio.mtbbrary.utils.DimensionUtils;
import com.telvalio.mtbbrary.widget.MyViewPager;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import app.util.ReaderUtils;

/**
 * Hosts two BookCityChildFragment pages in a pager with a two-tab indicator. Page order follows
 * ReaderUtils.isMale(): when true, page 0 is the male tab.
 */
public class BookCityFragment extends LocaleAwareFragment {
    protected MyViewPager viewPager;
    protected MagicIndicator indicator;
    protected ArcView arcView;
    /**
     * The two child pages in display order; the pager adapter reads this same list.
     */
    private final ArrayList<Fragment> mFragmentList = new ArrayList<>(2);
    /**
     * Titles used when isMale() is true; the index matches the pager position.
     */
    private final String[] titleAll = {"男生", "女生"};
    /**
     * Same titles as titleAll in reverse order, used when isMale() is false.
     */
    private final String[] titleAll2 = {"女生", "男生"};

    @Override
    protected void processLogic() {
        // A list already filled and an adapter already set mean setup has run, so a new view skips
        // building the pages again.
        if (!mFragmentList.isEmpty() && viewPager != null && viewPager.getAdapter() != null) {
            return;
        }
        // The search entry is wired in every case; the pager, indicator and arc view only when
        // hasGender().
        find(R.id.city_search).setOnClickListener(this::onViewClicked);

        if (ReaderUtils.hasGender()) {
            indicator = find(R.id.city_indicator);
            viewPager = find(R.id.city_pager);
            arcView = find(R.id.city_arc);

            // Page 0 gets isMale() and page 1 its opposite. Titles and arcView type use the
            // same switch, so all three must stay in step.
            mFragmentList.add(BookCityChildFragment.show(ReaderUtils.isMale()));
            mFragmentList.add(BookCityChildFragment.show(!ReaderUtils.isMale()));
            viewPager.setAdapter(new BookCityPagerAdapter(getChildFragmentManager(), mFragmentList));
            if (AdFactory.isCPhone) {
                // With AdFactory.isCPhone the limit is 0; otherwise 1 keeps one page on each side
                // of the current one alive.
                viewPager.setOffscreenPageLimit(0);
            } else {
                viewPager.setOffscreenPageLimit(1);
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // On the male-first layout, page 0 gives type 0 and page 1 gives type 1;
                    // otherwise they are swapped, so type 0 always goes with the male page.
                    if (arcView != null && isAdded()) {
                        if (position == 0) {
                            arcView.setType(ReaderUtils.isMale() ? 0 : 1);
                        } else {
                            arcView.setType(ReaderUtils.isMale() ? 1 : 0);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            initMagicIndicator();
            // The initial arc type is set directly for page 0, with the same value onPageSelected
            // gives for position 0.
            arcView.setType(ReaderUtils.isMale() ? 0 : 1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_city;
    }

    /** The search entry's click. */
    public void onViewClicked(View view) {
        startActivity(new Intent(context, SeachaActivity.class));
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the two titles across the navigator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.5f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // titleAll2 has the same length, so this count fits either title array.
                return titleAll.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView titleView = new ColorFlipPagerTitleView(context, 9.9f);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Uses the same isMale switch as the page order, so each title sits over its own
                // page.
                titleView.setText(ReaderUtils.isMale() ? titleAll[index] : titleAll2[index]);
                titleView.setNormalColor(App.getAppColor(R.color.whitecolor));
                titleView.setSelectedColor(App.getAppColor(R.color.white));
                titleView.setOnClickListener(v -> {
                    onTitleClick(index, v);
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the line at the set 18dp width under each title, with 4dp
                // height and 2dp rounding.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 18.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(App.getAppColor(R.color.whitecolor));
                return indicator;
            }

            private void onTitleClick(int index, View v) {
                // Clicking a title moves the pager, and the binding to the pager then moves the
                // indicator too.
                viewPager.setCurrentItem(index);
            }
        });
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getStatusViewMarginTop() {
        return DimensionUtils.dpToPx(0.0F);
    }

    /**
     * getItem returns the pre-built instances from mFragmentList rather than creating new ones,
     * and getCount follows that list's size.
     */
    class BookCityPagerAdapter extends FragmentStatePagerAdapter {
        private final ArrayList<Fragment> fragments;

        public BookCityPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Same isMale switch as the tabs; position must be 0 or 1 to index the two-entry
            // arrays.
            return ReaderUtils.isMale() ? titleAll[position] : titleAll2[position];
        }
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
    }

    @Override
    public void onShow() {
        super.onShow();
    }
}
