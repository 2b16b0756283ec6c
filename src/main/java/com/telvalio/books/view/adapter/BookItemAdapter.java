/*
 * Binds a mixed list of book-city rows, one layout per item type, and turns taps into screen
 * launches. The constructor registers the type-to-layout table and makes the adapter its own
 * item-click listener; convert then fills each row by its view type, passing every shown string
 * through TextConvertUtils.convertByType. Row taps open the book detail screen, while banner
 * images and section-header "more" controls carry their own listeners that open detail, ranking or
 * category screens. The ref, page and ismale fields are read when those listeners fire, so values
 * set through the setters after binding still reach later taps.
 */
package com.telvalio.books.view.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvalio.books.R;
import com.telvalio.books.bean.BookCityMultiItem;
import com.telvalio.books.bean.RankSortBean;
import com.telvalio.books.reader.TextConvertUtils;
import com.telvalio.books.view.book.BksorListActivity;
import com.telvalio.books.view.book.BooklstActivity;
import com.telvalio.books.view.book.NewBillActivity;
import com.telvalio.books.view.book.bkdetailActivity;
import com.telvalio.mtbbrary.utils.ImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class BookItemAdapter extends BaseMultiItemQuickAdapter<BookCityMultiItem, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Points at the list handed to the constructor, or at an empty list when that was null;
     * onItemClick indexes it by the clicked position.
     */
    private List<BookCityMultiItem> datalist = new ArrayList<>();
    /**
     * Picks which id table the section-header listeners use, and is copied into the RankSortBean
     * for hot-search and featured launches.
     */
    private boolean ismale;
    /**
     * Sent as the "ref" extra on detail, featured and category launches; stays "mall" until setRef
     * is called.
     */
    private String ref = "mall";
    /**
     * Sent as the "pagename" extra on category and hot-search launches; stays empty until setPage
     * is called.
     */
    private String page = "";

    /**
     * Handed to a banner's lifecycle observer on that banner's first bind only.
     */
    private final LifecycleOwner lifecycleOwner;

    public BookItemAdapter(List<BookCityMultiItem> data, LifecycleOwner lifecycleOwner) {
        super(data);
        if (data != null) {
            this.datalist = data;
        }
        this.lifecycleOwner = lifecycleOwner;

        // Each BookCityMultiItem type constant maps to one row layout; convert switches on the
        // same constants, and all six registered types have a case there.
        addItemType(BookCityMultiItem.BANNER, R.layout.item_book_banner);
        addItemType(BookCityMultiItem.ONECONTENT, R.layout.item_book_row);
        addItemType(BookCityMultiItem.ONECONTENTSEARCH, R.layout.item_book_row_search);
        addItemType(BookCityMultiItem.FOURCONTENT, R.layout.item_book_quarter);
        addItemType(BookCityMultiItem.FOURTITLE, R.layout.item_book_section);
        addItemType(BookCityMultiItem.TWOTITLE, R.layout.item_book_half);

        // The adapter handles its own row clicks, so item taps need no outside listener.
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {

            // An out-of-range position, a null book bean or an empty bid each end the click
            // silently; any exception thrown while reading the item or starting the activity is
            // caught and dropped.
            if (datalist != null && datalist.size() > position) {
                if (datalist.get(position).getBookbean() != null) {
                    if (!TextUtils.isEmpty(datalist.get(position).getBookbean().getBid())) {
                        int itemType = datalist.get(position).getItemType();

                        // Only item types 1, 2, 3 and 5 open bkdetailActivity; other types with a
                        // bid do nothing here. The bid and the current ref go along as extras.
                        if (itemType == 1 || itemType == 2 || itemType == 3 ||
                                itemType == 5) {
                            Intent intent = new Intent(mContext, bkdetailActivity.class);
                            intent.putExtra("bid", datalist.get(position).getBookbean().getBid());
                            intent.putExtra("ref", ref);
                            mContext.startActivity(intent);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public void setIsmale(boolean ismale) {
        this.ismale = ismale;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    /**
     * Shared by every banner row: each banner bind clears it and refills it with that item's
     * picture URLs before the new BannerAdapter receives it.
     */
    private List<String> picList;

    @Override
    protected void convert(BaseViewHolder helper, BookCityMultiItem item) {
        switch (helper.getItemViewType()) {
            case BookCityMultiItem.ONECONTENT:
                ImageView bookimageview = helper.getView(R.id.row_cover);
                TextView bookname = helper.getView(R.id.top_title);
                TextView bookauthor = helper.getView(R.id.row_author);
                TextView bookdesc = helper.getView(R.id.row_desc);
                TextView catname = helper.getView(R.id.row_cate);
                // The cover loads with default_cover as its placeholder. getDescription() must be
                // non-null in this case and the other description rows, since it is trimmed before
                // conversion.
                ImageLoader.loadWithPlaceholder(bookimageview,item.getBookbean().getThumb(), R.mipmap.default_cover);

                bookname.setText(TextConvertUtils.convertByType( item.getBookbean().getTitle()));
                bookauthor.setText(TextConvertUtils.convertByType( item.getBookbean().getAuthor()));
                bookdesc.setText(TextConvertUtils.convertByType( item.getBookbean().getDescription().trim()));
                catname.setText(TextConvertUtils.convertByType(item.getBookbean().getCatename()));
                break;

            case BookCityMultiItem.BANNER:
                Banner banner = helper.getView(R.id.item_banner);
                // A banner bound before already follows lifecycleOwner; a rebind adds no observer.
                LifecycleOwner observerOwner = banner.getAdapter() == null ? lifecycleOwner : null;
                // Created on the first banner bind and reused afterwards instead of being
                // allocated again.
                if (picList == null) {
                    picList = new ArrayList<>();
                } else {
                    picList.clear();
                }

                // One URL per banner entry, in list order, so banner page i shows the picture of
                // entry i.
                for (int i = 0; i < item.getBannerList().size(); i++) {
                    picList.add(item.getBannerList().get(i).getPic_url());
                }

                // addBannerLifecycleObserver ties the banner to lifecycleOwner so it follows that
                // owner's start and stop (a null owner adds nothing).
                banner.setAdapter(new BannerAdapter<String, BannerImageHolder>(picList) {

                    @Override
                    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
                        ImageView imageView = new ImageView(parent.getContext());
                        //注意，必须设置为match_parent，这个是viewpager2强制要求的
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        return new BannerImageHolder(imageView);
                    }

                    @Override
                    public void onBindView(BannerImageHolder holder, String data, int position, int size) {

                        // The listener reads the click URL of the entry at the banner's own
                        // position and sends it as the "bid" extra; for example, a tap on the
                        // second of three pictures sends getBannerList().get(1).getClick_url().
                        holder.imageView.setOnClickListener(v -> {
                            Intent intent = new Intent(mContext, bkdetailActivity.class);
                            intent.putExtra("bid", item.getBannerList().get(position).getClick_url());
                            intent.putExtra("ref", ref);
                            mContext.startActivity(intent);
                        });

                        // Banner pictures load without a placeholder, unlike the cover rows.
                        ImageLoader.load(holder.imageView, data);

                    }
                }).addBannerLifecycleObserver(observerOwner).setIndicator(new CircleIndicator(mContext));
                break;
            // This layout shows only cover, title and author; no description is read.
            case BookCityMultiItem.FOURCONTENT://热门
                ImageView bookimg = helper.getView(R.id.quarter_cover);
                TextView book_name = helper.getView(R.id.item_book_name);
                TextView book_author = helper.getView(R.id.item_book_author);

                ImageLoader.loadWithPlaceholder(bookimg,item.getBookbean().getThumb(), R.mipmap.default_cover);
                book_name.setText(TextConvertUtils.convertByType( item.getBookbean().getTitle()));
                book_author.setText(TextConvertUtils.convertByType( item.getBookbean().getAuthor()));
                break;

            case BookCityMultiItem.TWOTITLE://列表

                ImageView bookImageView = helper.getView(R.id.half_cover);
                TextView tvBooksName = helper.getView(R.id.item_book_name);
                TextView tvBooksAuthor = helper.getView(R.id.item_book_author);
                TextView tvBooksSummary = helper.getView(R.id.half_summary);

                ImageLoader.loadWithPlaceholder(bookImageView,item.getBookbean().getThumb(), R.mipmap.default_cover);
                tvBooksName.setText(TextConvertUtils.convertByType( item.getBookbean().getTitle()));
                tvBooksAuthor.setText(TextConvertUtils.convertByType( item.getBookbean().getAuthor()));
                tvBooksSummary.setText(TextConvertUtils.convertByType( item.getBookbean().getDescription().trim()));

                break;
            case BookCityMultiItem.ONECONTENTSEARCH:
                ImageView coverImageView = helper.getView(R.id.row_cover);
                TextView titleView = helper.getView(R.id.top_title);
                TextView authorView = helper.getView(R.id.row_author);
                TextView summaryView = helper.getView(R.id.row_desc);
                TextView cateView = helper.getView(R.id.row_cate);
                TextView serialView = helper.getView(R.id.row_serial);
                ImageLoader.loadWithPlaceholder(coverImageView, item.getBookbean().getThumb(), R.mipmap.default_cover);

                titleView.setText(TextConvertUtils.convertByType(item.getBookbean().getTitle()));
                authorView.setText(TextConvertUtils.convertByType(item.getBookbean().getAuthor()));
                summaryView.setText(TextConvertUtils.convertByType(item.getBookbean().getDescription().trim()));
                cateView.setText(TextConvertUtils.convertByType(item.getBookbean().getCatename()));

                // 连载状态：为空时隐藏
                serialView.setVisibility(View.VISIBLE);
                // Visibility is reset to VISIBLE first because a recycled row may have been hidden
                // by an earlier item. An empty value hides the label, "1" picks the first label,
                // and any other value, such as "0", picks the second.
                if (TextUtils.isEmpty(item.getBookbean().getIsserial())) {
                    serialView.setVisibility(View.GONE);
                } else if (item.getBookbean().getIsserial().equals("1")) {
                    serialView.setText(TextConvertUtils.convertByType("连载中"));
                } else {
                    serialView.setText(TextConvertUtils.convertByType("已完结"));
                }
                break;
            case BookCityMultiItem.FOURTITLE://更多

                TextView bname = helper.getView(R.id.section_title);
                TextView bookmore = helper.getView(R.id.section_more);
                ImageView bookmore_img = helper.getView(R.id.section_more_img);

                // The default more text set next is overwritten by the desc when one is present.
                bname.setText(TextConvertUtils.convertByType( item.getForTitleBean().getTitle()));
                bookmore.setText(TextConvertUtils.convertByType( "更多>   "));

                // With a non-empty desc the header shows that desc as its link text and routes
                // taps by getName() and getCateid() rather than by title.
                if (!TextUtils.isEmpty(item.getForTitleBean().getDesc())) {
                    bookmore.setVisibility(View.VISIBLE);
                    bookmore_img.setVisibility(View.VISIBLE);
                    bookmore.setText(TextConvertUtils.convertByType( item.getForTitleBean().getDesc()));

                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getName() must be non-null here. The name "hot_recommend" opens
                            // BooklstActivity with a hot-search bean; any other name falls through
                            // to the category path.
                            if (item.getForTitleBean().getName().equals("hot_recommend")) {
                                /**
                                 * 跳转至热搜
                                 * */
                                RankSortBean rankSortBean = new RankSortBean();
                                // The id is "5" when ismale is true and "11" otherwise; pos is
                                // fixed at 3, and the current page goes along as "pagename".
                                rankSortBean.setId(ismale ? "5" : "11");
                                rankSortBean.setTitle(TextConvertUtils.convertByType( "热搜榜"));
                                rankSortBean.setMale(ismale);
                                rankSortBean.setPos(3);

                                Intent intent = new Intent(mContext, BooklstActivity.class);
                                intent.putExtra("sortBean", rankSortBean);
                                intent.putExtra("pagename", page);
                                mContext.startActivity(intent);

                            } else {
                                //其它跳转
                                if (!TextUtils.isEmpty(item.getForTitleBean().getCateid())) {
                                    Intent intent = new Intent(mContext, BksorListActivity.class);
                                    RankSortBean rankSortBean = new RankSortBean();
                                    rankSortBean.setId(item.getForTitleBean().getCateid());
                                    rankSortBean.setTitle(item.getForTitleBean().getCatename());
                                    intent.putExtra("sortBean", rankSortBean);
                                    intent.putExtra("pagename", page);
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    };
                    // One listener serves both the text and the arrow, replacing whatever a
                    // recycled row had attached to them.
                    bookmore.setOnClickListener(onClickListener);
                    bookmore_img.setOnClickListener(onClickListener);
                } else {
                    // Both views are made visible again before the title check, so a recycled
                    // header that was hidden for an earlier section does not stay hidden.
                    bookmore.setVisibility(View.VISIBLE);
                    bookmore_img.setVisibility(View.VISIBLE);

                    /**
                     * 隐藏更多 排行榜 完本推荐 階段
                     *
                     * */
                    if (item.getForTitleBean().getTitle().equals("排行榜")
                            || item.getForTitleBean().getTitle()
                            .equals("完本推荐")) {
                        // Headers titled "排行榜" or "完本推荐" show no more link.
                        bookmore.setVisibility(View.GONE);
                        bookmore_img.setVisibility(View.GONE);
                    }

                }
                // Without a desc, the text and its arrow both route by title.
                View.OnClickListener byTitle = v -> {
                    // ismale selects the id table. In both tables the two featured titles go to
                    // NewBillActivity with ref only, and every other title goes to
                    // BksorListActivity with ref, pagename and isShow set to false.
                    if (ismale) {
                        /*
                         *精品推荐
                         * */
                        if (item.getForTitleBean().getTitle().equals("精品推荐")) {
                            // Male table: "精品推荐" uses id "6" and "甜橙精选" uses id "3"; the bean
                            // travels in a Bundle under "sortBean".
                            RankSortBean bean = new RankSortBean();
                            bean.setId("6");
                            bean.setTitle(TextConvertUtils.convertByType( item.getForTitleBean().getTitle()));
                            bean.setMale(ismale);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("sortBean", bean);

                            Intent intent = new Intent(mContext, NewBillActivity.class);
                            intent.putExtra("ref", ref);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else if (item.getForTitleBean().getTitle().equals("甜橙精选")) {
                            RankSortBean bean = new RankSortBean();
                            bean.setId("3");
                            bean.setTitle(TextConvertUtils.convertByType( item.getForTitleBean().getTitle()));
                            bean.setMale(ismale);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("sortBean", bean);

                            Intent intent = new Intent(mContext, NewBillActivity.class);
                            intent.putExtra("ref", ref);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else {
                            /**
                             * 跳转至栏目集合
                             */
                            Intent intent = new Intent(mContext, BksorListActivity.class);
                            RankSortBean rankSortBean = new RankSortBean();
                            // Four known titles map to ids "5", "1", "2" and "14"; any other title
                            // leaves the bean's id unset, while its title is still copied.
                            if (item.getForTitleBean().getTitle().equals("都市热文")) {
                                rankSortBean.setId("5");
                            } else if (item.getForTitleBean().getTitle().equals("玄幻爽文")) {
                                rankSortBean.setId("1");
                            } else if (item.getForTitleBean().getTitle().equals("武侠仙侠")) {
                                rankSortBean.setId("2");
                            } else if (item.getForTitleBean().getTitle().equals("完本推荐")) {
                                rankSortBean.setId("14");
                            }

                            // The category launch copies the raw title, while the featured
                            // launches above pass it through convertByType.
                            rankSortBean.setTitle(item.getForTitleBean().getTitle());

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("sortBean", rankSortBean);
                            intent.putExtra("ref", ref);
                            intent.putExtras(bundle);
                            intent.putExtra("pagename", page);
                            intent.putExtra("isShow", false);
                            mContext.startActivity(intent);
                        }
                    } else {
                        // Female table: "精品推荐" uses id "12" and "甜橙精选" uses id "9", sent the same
                        // way as in the male table.
                        if (item.getForTitleBean().getTitle().equals("精品推荐")) {

                            RankSortBean bean = new RankSortBean();
                            bean.setId("12");
                            bean.setTitle(TextConvertUtils.convertByType( item.getForTitleBean().getTitle()));
                            bean.setMale(ismale);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("sortBean", bean);

                            Intent intent = new Intent(mContext, NewBillActivity.class);
                            intent.putExtra("ref", ref);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else if (item.getForTitleBean().getTitle().equals("甜橙精选")) {

                            RankSortBean bean = new RankSortBean();
                            bean.setId("9");
                            bean.setTitle(TextConvertUtils.convertByType( item.getForTitleBean().getTitle()));
                            bean.setMale(ismale);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("sortBean", bean);

                            Intent intent = new Intent(mContext, NewBillActivity.class);
                            intent.putExtra("ref", ref);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, BksorListActivity.class);
                            RankSortBean rankSortBean = new RankSortBean();
                            // Female category titles map to ids "11", "12", "13" and "14", with
                            // the same unset-id fallback as the male table.
                            if (item.getForTitleBean().getTitle().equals("穿越架空")) {
                                rankSortBean.setId("11");
                            } else if (item.getForTitleBean().getTitle().equals("豪门总裁")) {
                                rankSortBean.setId("12");
                            } else if (item.getForTitleBean().getTitle().equals("现代言情")) {
                                rankSortBean.setId("13");
                            } else if (item.getForTitleBean().getTitle().equals("完本推荐")) {
                                rankSortBean.setId("14");
                            }
                            rankSortBean.setTitle(item.getForTitleBean().getTitle());

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("sortBean", rankSortBean);
                            intent.putExtra("ref", ref);
                            intent.putExtras(bundle);
                            intent.putExtra("pagename", page);
                            intent.putExtra("isShow", false);
                            mContext.startActivity(intent);
                        }
                    }
                };
                // The title listener is built on every bind but attached only when desc is empty,
                // so the desc listener set above stays in place otherwise.
                if (TextUtils.isEmpty(item.getForTitleBean().getDesc())) {
                    bookmore.setOnClickListener(byTitle);
                    bookmore_img.setOnClickListener(byTitle);
                }

                break;
        }
    }

}
