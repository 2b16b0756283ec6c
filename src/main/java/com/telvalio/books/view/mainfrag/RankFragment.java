/*
 * Hosts the top-level ranking screen: a two-tab indicator above a pager whose pages are
 * RankChildFragment instances, one per gender, plus a search entry that opens SeachaActivity.
 * processLogic looks up the views, builds the two pages with the current gender first and attaches
 * the pager adapter. It then calls initMagicIndicator, which needs indicator and viewPager already
 * set. Tab titles come from titleAll or titleAll2, chosen by ReaderUtils.isMale(), so a male
 * reader sees titleAll[0] above the male page and a female reader sees titleAll2[0] above the
 * female page.
 */
package com.telvalio.books.view.mainfrag;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.common.adlibrary.adsdk.advertising.AdFactory;
import com.safedk.android.utils.Logger;
import com.telvalio.books.R;
import com.telvalio.books.locale.LocaleAwareFragment;
import com.telvalio.books.view.book.SeachaActivity;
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

public class RankFragment extends LocaleAwareFragment {
    protected MagicIndicator indicator;
    protected MyViewPager viewPager;
    /**
     * Holds the two pages added in processLogic; the pager adapter reads this same list.
     */
    private final ArrayList<Fragment> fragmentArrayList = new ArrayList<>(2);
    /**
     * titleAll is used when isMale() is true and titleAll2 otherwise. Both must follow the
     * page order set in processLogic.
     */
    private final String[] titleAll = {"男生", "女生"};
    private final String[] titleAll2 = {"女生", "男生"};

    //顶部tab
    private void initMagicIndicator() {
        // Adjust mode spreads the titles across the indicator width, and a pivot of 0.5 centres
        // the selected tab whenever scrolling applies.
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.5f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Both title arrays have two entries, matching the two pages.
                return titleAll.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 18 dp width rather than at the title's
                // width; the line is 4 dp tall with 2 dp rounded corners.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4.0D));
                indicator.setLineWidth(UIUtil.dip2px(context, 18.0D));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.D));
                // The line's ends accelerate away and decelerate into place as the pages move.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // Uses the attached context when there is one, otherwise the fragment's resources;
                // both resolve theme_current.
                indicator.setColors(getContext() != null ? ContextCompat.getColor(requireContext(), R.color.theme_current) : getResources().getColor(R.color.theme_current, null));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorFlipPagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context, 7.9f);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Makes the same choice as getPageTitle, so the tab and the page at each position
                // agree.
                simplePagerTitleView.setText(ReaderUtils.isMale() ? titleAll[position] : titleAll2[position]);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.novel_content));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_current));

                // Tapping a tab moves the pager, and the binding below carries the pager's
                // movement back to the indicator.
                simplePagerTitleView.setOnClickListener(v -> {
                    viewPager.setCurrentItem(position);
                });
                return simplePagerTitleView;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * Serves pages straight from the shared list; FragmentStatePagerAdapter may destroy pages and
     * restore their saved state as they leave and re-enter range.
     */
    class FragmentListPagerAdapter extends FragmentStatePagerAdapter {
        private final ArrayList<Fragment> fragments;

        public FragmentListPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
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
            // super returns POSITION_UNCHANGED, so existing pages are kept when the adapter is
            // notified.
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ReaderUtils.isMale() ? titleAll[position] : titleAll2[position];
        }
    }

    @Override
    protected int getStatusViewMarginTop() {
        return DimensionUtils.dpToPx(0.0F);
    }

    @Override
    protected void processLogic() {
        // The block runs while the pager has no adapter, so an early return for a missing gender
        // leaves the adapter null and the next processLogic call tries again.
        if (indicator == null || viewPager == null || viewPager.getAdapter() == null) {
            indicator = find(R.id.indicator);
            viewPager = find(R.id.viewpager);
            find(R.id.search_view).setOnClickListener(v -> startFragmentActivity(this, new Intent(context, SeachaActivity.class)));
            // Without a stored gender no pages are built and the indicator stays unbound, although
            // the search click is already wired.
            if (!ReaderUtils.hasGender()) {
                return;
            }
            // The first page's gender follows isMale(), matching the title arrays.
            fragmentArrayList.add(RankChildFragment.show(ReaderUtils.isMale()));
            fragmentArrayList.add(RankChildFragment.show(!ReaderUtils.isMale()));

            FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragmentArrayList);
            viewPager.setAdapter(adapter);
            // When AdFactory.isCPhone is set the limit is 0; otherwise one page on each side of
            // the current one is kept alive.
            if (AdFactory.isCPhone) {
                viewPager.setOffscreenPageLimit(0);
            } else {
                viewPager.setOffscreenPageLimit(1);
            }

            initMagicIndicator();
        }
    }

    /**
     * Logs the call, then starts the intent from the given fragment; a null intent is ignored.
     */
    public static void startFragmentActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_layout_rank;
    }
}
