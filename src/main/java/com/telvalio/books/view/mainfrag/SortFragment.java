/*
 * Shows a two-tab category screen: processLogic finds the tab strip and pager, wires the search
 * box to open SeachaActivity and, only once a gender is set, attaches a SortPagerAdapter and calls
 * loadData. loadData fetches the sort list, picks the first male and female groups, and refills
 * titleArray and fragmentArrayList, two parallel lists that the pager adapter and the indicator's
 * title adapter both read by index. initMagicIndicator then rebuilds the tab strip over those
 * titles and binds it to the pager, so the lists must be filled before it and notifyDataSetChanged
 * run. A locale change reconverts the stored titles in place through setDateI18.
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

import api.ApiService;
import com.common.adlibrary.adsdk.advertising.AdFactory;
import com.safedk.android.utils.Logger;
import com.telvalio.books.R;
import com.telvalio.books.bean.SortBean;
import com.telvalio.books.locale.LocaleAwareFragment;
import com.telvalio.books.reader.TextConvertUtils;
import com.telvalio.books.view.book.SeachaActivity;
import com.telvalio.books.widgets.ColorFlipPagerTitleView;
import com.telvalio.mtbbrary.net.basbean.BaseResultBean;
import com.telvalio.mtbbrary.utils.DimensionUtils;
import com.telvalio.mtbbrary.widget.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import net.ResultSubscriber;
import app.util.ReaderUtils;

public class SortFragment extends LocaleAwareFragment {
    protected MagicIndicator magicIndicator;
    protected MyViewPager viewPager;
    private SortPagerAdapter adapter;
    private CommonNavigatorAdapter titleAdapter;
    /**
     * Shared with SortPagerAdapter by reference, so loadData can clear and refill it in place; it
     * must stay the same length as titleArray, because pager position i takes title i.
     */
    private final ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    private final ArrayList<String> titleArray = new ArrayList<>();

    /**
     * Starts the intent from the given fragment; a null intent is dropped without starting
     * anything.
     */
    public static void startFragmentActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        fragment.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_sort;
    }

    /**
     * Pages over the list it is given, which here is fragmentArrayList itself, while titles come
     * from the outer titleArray; FragmentStatePagerAdapter saves and destroys pages that leave the
     * offscreen window and fetches them again through getItem.
     */
    class SortPagerAdapter extends FragmentStatePagerAdapter {
        private final ArrayList<Fragment> fragments;

        public SortPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleArray.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        /**
         * The base PagerAdapter answers POSITION_UNCHANGED, so notifyDataSetChanged keeps the page
         * fragments the pager already created rather than swapping in new ones from the list.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    /**
     * Builds a fresh navigator on each call and replaces titleAdapter, so the tab strip always
     * counts and shows the current contents of titleArray.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.5f);
        titleAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titleArray.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A fixed 18dp by 4dp bar with 2dp rounded ends under the selected tab; the
                // accelerate and decelerate interpolators shape how its two ends move during a
                // swipe.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 18));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.theme_blue));
                return indicator;
            }


            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab reads its title by index, so titleArray must still hold that index when
                // the view is built; tapping a tab moves the pager to the same index.
                ColorFlipPagerTitleView titleView = new ColorFlipPagerTitleView(context,7.9f);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                titleView.setText(titleArray.get(index));
                titleView.setNormalColor(getResources().getColor(R.color.text_level_1));
                titleView.setSelectedColor(getResources().getColor(R.color.theme_blue));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        };
        commonNavigator.setAdapter(titleAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, which drives the
        // bar's slide and the colour swap in the title views.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * The second map is sent empty; only the first carries the common request parameters.
     * bindToLifecycle ties the request to this fragment's lifecycle, and ResultSubscriber shows
     * its loading and error states in the view.
     */
    private void loadData() {
        HashMap<String, String> hashMap = new HashMap<>();
        Map<String, String> map = ReaderUtils.addCommonParams(context, new HashMap<>());
        ApiService.getInstance().getSortList(map, hashMap)
                .compose(ApiService.applySchedulers())
                .compose(this.bindToLifecycle())
                .subscribe(new ResultSubscriber<BaseResultBean<ArrayList<SortBean>>>(this, ResultSubscriber.LoadingMode.VIEW_LOADING,
                        ResultSubscriber.ErrorMode.VIEW_ERROR) {

                    @Override
                    public void onResult(BaseResultBean<ArrayList<SortBean>> response) {

                        // A null or empty data list skips the scan and leaves both lists as they
                        // were, but the tab strip is still rebuilt and the pager told to refresh.
                        if (response.getData() != null && !response.getData().isEmpty()) {
                            ArrayList<SortBean> list = response.getData();
                            SortBean maleBean = null;
                            SortBean femaleBean = null;
                            // Keeps the first group whose name contains 男 as maleBean and the
                            // first containing 女 as femaleBean, skipping unnamed groups and
                            // stopping once both are found; a single group whose name holds both
                            // characters fills both.
                            for (SortBean bean : list) {
                                if (bean.getGroupname() == null) {
                                    continue;
                                }

                                if (maleBean == null && bean.getGroupname().contains("男")) {
                                    maleBean = bean;
                                }
                                if (femaleBean == null && bean.getGroupname().contains("女")) {
                                    femaleBean = bean;
                                }

                                if (maleBean != null && femaleBean != null) {
                                    break;
                                }

                            }

                            // Both lists are cleared together and refilled in matching order,
                            // keeping title i paired with page i; if either group is missing they
                            // stay empty and no tabs show.
                            titleArray.clear();
                            fragmentArrayList.clear();
                            if (maleBean != null && femaleBean != null) {
                                // Tab order depends on isMale: male first when true, female
                                // first otherwise.
                                if (ReaderUtils.isMale()) {
                                    titleArray.add(TextConvertUtils.convertByType("男生"));
                                    fragmentArrayList.add(SortChildFragment.show(maleBean.getCate()));
                                    titleArray.add(TextConvertUtils.convertByType("女生"));
                                    fragmentArrayList.add(SortChildFragment.show(femaleBean.getCate()));
                                } else {
                                    titleArray.add(TextConvertUtils.convertByType("女生"));
                                    fragmentArrayList.add(SortChildFragment.show(femaleBean.getCate()));
                                    titleArray.add(TextConvertUtils.convertByType("男生"));
                                    fragmentArrayList.add(SortChildFragment.show(maleBean.getCate()));
                                }

                            }

                            // Runs after the lists are filled so the new navigator counts the
                            // right number of titles.
                            initMagicIndicator();
                            adapter.notifyDataSetChanged();
                        } else {
                            initMagicIndicator();
                            adapter.notifyDataSetChanged();
                        }

                    }
                });
    }

    @Override
    protected int getStatusViewMarginTop() {
        // Returns 0 px, so the status view sits flush with the top.
        return DimensionUtils.dpToPx(0f);
    }

    @Override
    public void onRetryLoad() {
        // Reloads from scratch; loadData clears both lists before filling them, so a retry doesn't
        // stack duplicate tabs.
        super.onRetryLoad();
        loadData();
    }

    @Override
    protected void processLogic() {
        // Returns early when the views are already found and the pager has an adapter, so repeated
        // calls neither rebuild the pager nor reload.
        if (magicIndicator != null && viewPager != null && viewPager.getAdapter() != null) {
            return;
        }
        magicIndicator = find(R.id.magic_indicator);
        viewPager = find(R.id.vp_sort);

        find(R.id.rl_search).setOnClickListener(v -> {
            Intent intent = new Intent(context, SeachaActivity.class);
            startFragmentActivity(this, intent);
        });

        // Without a chosen gender the pager gets no adapter and nothing loads, leaving adapter
        // null; only the search entry works, and a later call gets past the guard above again
        // because the pager still has no adapter.
        if (!ReaderUtils.hasGender()) {
            return;
        }
        adapter = new SortPagerAdapter(getChildFragmentManager(), fragmentArrayList);
        viewPager.setAdapter(adapter);
        // AdFactory.isCPhone decides how many neighbouring pages stay alive: 0 when it is set, 1
        // otherwise.
        if (AdFactory.isCPhone) {
            viewPager.setOffscreenPageLimit(0);
        } else {
            viewPager.setOffscreenPageLimit(1);
        }
        loadData();
    }


    @Override
    protected void setDateI18() {
        // titleAdapter only exists after the first load, so earlier locale changes are skipped;
        // each stored title is converted again in place and the strip redrawn.
        if (titleAdapter != null) {
            titleArray.replaceAll(TextConvertUtils::convertByType);
            titleAdapter.notifyDataSetChanged();
        }
    }
}
