/*
 * Drives an outer RecyclerView whose rows are content categories, with an optional header view at
 * position 0. Each category's layout value becomes a CategoryTemplate: template G rows show a
 * single topic poster that opens a detail screen on touch, and every other template gets a nested
 * RecyclerView whose layout manager and BrowseBaseCategoryAdapter subclass are both picked from
 * that template. Nested-list rows also wire a "more" button, which starts VodScreenActivity with
 * extras built from the category or from LoginConfig, and a refresh button, which shuffles the
 * category's VOD list and hands it back to the nested adapter. When a header is present, each
 * adapter position maps to a category index by subtracting one.
 */
package com.huawei.videocloud.ui.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.controller.content.template.CategoryTemplate;
import com.huawei.videocloud.framework.component.imageloader.ImageLoader;
import com.huawei.videocloud.framework.utils.MathUtils;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.sdk.mem.bean.FilterParameter;
import com.huawei.videocloud.ui.content.secondary.vod.VodScreenActivity;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.data.Vod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * View types are 0 for the header, 1 for a nested-list row and 2 for a topic row; getItemViewType,
 * onCreateViewHolder, onBindViewHolder and CategoryViewHolder all branch on these same three
 * values, so a new type must be added to each of them.
 */
public final class CategoryListAdapter
        extends RecyclerView.Adapter {
    /**
     * Assigned from outside. When non-null it takes position 0, adds one to getItemCount and
     * shifts every category index down by one; the assignment alone triggers no redraw of the
     * list.
     */
    public View headerView;

    Context context;

    /**
     * Name sent to VodScreenActivity by the "more" button for categories with children; categories
     * without children send their own name instead.
     */
    String categoryName;

    /**
     * Owned list: the constructor and setCategories copy the caller's references into it, so later
     * changes to the caller's list itself are not seen until setCategories is called again.
     */
    private List<Category> categories = new ArrayList<Category>();

    public CategoryListAdapter(Context context, String categoryName, List<Category> data) {
        super();
        this.context = context;
        this.categoryName = categoryName;
        categories.addAll(data);
    }

    @Override
    public int getItemViewType(int position) {
        // The header check must come first, because with a header position 0 has no category and
        // position - 1 would be -1.
        boolean isHeader = headerView != null && position == 0;
        if (isHeader) {
            Logger.i("BrowseContentAdatper", "getItemViewType: head view is not null and position is 0");
            return 0;
        }

        // Example: with a header and three categories, positions 1, 2 and 3 read categories 0, 1
        // and 2.
        Category category = headerView != null ? categories.get(position - 1) : categories.get(position);

        CategoryTemplate template = CategoryTemplate.fromCode(category.getLayoutValue());
        // Only template G becomes a topic row (type 2); every other template value becomes a
        // nested-list row (type 1).
        if (CategoryTemplate.CATEGORYTEMPLATE_G == template) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CategoryViewHolder holder;
        if (viewType == 0) {
            // The header holder wraps the one shared headerView instance, and its
            // CategoryViewHolder leaves every view field null, so no data may be bound to type 0.
            holder = new CategoryViewHolder(headerView, viewType);
        } else {
            // Topic rows and nested-list rows inflate the same layout; binding shows one of its
            // two sections and hides the other.
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_category_layout, parent, false);
            holder = new CategoryViewHolder(view, viewType);
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int posion) {
        final CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        switch (holder.viewType) {
            case 0:
                Logger.d("BrowseContentAdatper", "onBindViewHolder: this is header do nothing");
                break;
            case 1:
                Logger.d("BrowseContentAdatper", "onBindViewHolder: this is content bind");
                // Uses the holder's layout position rather than the posion argument;
                // toCategoryPosition removes the header offset.
                int categoryPosition = toCategoryPosition(holder);
                final Category category = categories.get(categoryPosition);

                holder.nonTopicLayout.setVisibility(View.VISIBLE);
                holder.topicLayout.setVisibility(View.GONE);

                holder.categoryTitle.setText(category.getName());

                // The count comes from contentNum when that parses to a positive number, otherwise
                // from countTotal; for example, contentNum "abc" falls back to -1, so countTotal
                // is used.
                int totalCount = MathUtils.parseInt(category.getContentNum(), -1);
                if (totalCount <= 0) {
                    totalCount = category.getCountTotal();
                }
                // The "more" button appears only when there are more items than the template
                // limit; for example, 12 items against a limit of 6 show it, while 6 against 6
                // hide it.
                int max = CategoryTemplate.getItemLimit(category.getLayoutValue());
                holder.moreLayout.setVisibility((totalCount > max) ? View.VISIBLE : View.GONE);

                holder.refreshLayout.setVisibility(category.isRefresh() ? View.VISIBLE : View.GONE);

                ViewUtils.setImageAutoMirrored(holder.moreImage, true);

                RecyclerView mRecyclerView = holder.recyclerView;

                // An unlisted template gets the template A layout manager, matching the template A
                // adapter that the adapter switch below falls back to.
                LinearLayoutManager manager = null;
                final CategoryTemplate template = CategoryTemplate.fromCode(category.getLayoutValue());
                switch (template) {
                    case CATEGORYTEMPLATE_A:
                        manager = new LinearLayoutManager(context);
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        break;
                    case CATEGORYTEMPLATE_B:
                        // Two columns where the first item spans both, giving one wide item above
                        // rows of pairs.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                return (position == 0) ? 2 : 1;
                            }
                        });
                        manager = gridLayoutManager;
                        break;
                    case CATEGORYTEMPLATE_C:
                        manager = new GridLayoutManager(context, 2);
                        break;
                    case CATEGORYTEMPLATE_D:
                        manager = new GridLayoutManager(context, 3);
                        break;
                    case CATEGORYTEMPLATE_E:
                        // Three columns where item 0 spans all three, so later items fill rows of
                        // three below it.
                        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 3);
                        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                return (position == 0) ? 3 : 1;
                            }
                        });
                        manager = mLayoutManager;
                        break;
                    case CATEGORYTEMPLATE_F:
                        manager = new LinearLayoutManager(context);
                        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        break;
                    default:
                        manager = new LinearLayoutManager(context);
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        break;
                }
                // A new layout manager is set on every bind, replacing the one a recycled holder
                // carried.
                mRecyclerView.setLayoutManager(manager);

                // Resolves the same template again; this adapter switch mirrors the layout manager
                // switch case by case, so the two must be changed together.
                CategoryTemplate categoryTemplate = CategoryTemplate.fromCode(category.getLayoutValue());
                final BrowseBaseCategoryAdapter adapter;
                switch (categoryTemplate) {
                    case CATEGORYTEMPLATE_A:
                        adapter = new LargeHorizontalCategoryAdapter(context, category);
                        break;
                    case CATEGORYTEMPLATE_B:
                        adapter = new MixedLayoutCategoryAdapter(context, category);
                        break;
                    case CATEGORYTEMPLATE_C:
                        adapter = new MiddleHorizontalCategoryAdapter(context, category);
                        break;

                    case CATEGORYTEMPLATE_D:
                        adapter = new MiddleGridCategoryAdapter(context, category);
                        break;

                    case CATEGORYTEMPLATE_E:
                        adapter = new LargeHeaderCategoryAdapter(context, category);
                        break;

                    case CATEGORYTEMPLATE_F:
                        adapter = new FullWidthCategoryAdapter(context, category);
                        break;

                    default:
                        adapter = new LargeHorizontalCategoryAdapter(context, category);
                        break;
                }
                // Each bind creates a fresh nested adapter. The two listeners below capture this
                // adapter and this category, and the next bind of the holder replaces them.
                holder.recyclerView.setAdapter(adapter);

                holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rapid repeat taps are dropped before any intent is built.
                        if (StaticClass.isFastClick()) {
                            Logger.i("BrowseContentAdatper", "click more view , but too fast, return");
                            return;
                        }

                        // The fallback value 0 takes the plain-category branch, which passes the
                        // category's own id and name; any other value builds filter extras from
                        // LoginConfig.
                        int hasChildren = MathUtils.parseInt(category.getHaschildren(), 0);
                        String categoryId = category.getId();

                        Intent intent = new Intent(context, VodScreenActivity.class);
                        intent.putExtra("hasChildren", hasChildren);
                        Logger.d("BrowseContentAdatper", "Start VodScreenActivity, hasChildren :" + hasChildren);
                        intent.putExtra("isYouMayLike", category.isYouMayLike());
                        intent.putExtra("isYourList", category.isYourList());
                        if (hasChildren == 0) {
                            intent.putExtra("categoryId", categoryId);
                            intent.putExtra("categoryName", category.getName());
                            Logger.d("BrowseContentAdatper", "hasChildren is 0, "
                                    + "need not put genre, language, area, year, order and isPLaylet.");
                        } else {
                            // Each known filter key maps to one extra and unknown keys are
                            // ignored; a repeated key overwrites the earlier value, since putExtra
                            // replaces by name.
                            List<FilterParameter> filters = LoginConfig.getInstance()
                                    .getCategoryActionById(categoryId);
                            for (int i = 0; i < filters.size(); i++) {
                                FilterParameter filter = filters.get(i);
                                if ("Genre".equals(filter.getKey())) {
                                    intent.putExtra("genre", filter.getValue());
                                } else if ("Language".equals(filter.getKey())) {
                                    intent.putExtra("language", filter.getValue());
                                } else if ("Producezone".equals(filter.getKey())) {
                                    intent.putExtra("area", filter.getValue());
                                } else if ("Publishdate".equals(filter.getKey())) {
                                    intent.putExtra("year", filter.getValue());
                                }
                            }
                            intent.putExtra("categoryName", categoryName);
                            intent.putExtra("order", LoginConfig.getInstance().getOrderInfoByID(categoryId));
                            // For categories with children, the categoryId extra carries the scope
                            // that LoginConfig returns for this id, not the id itself.
                            intent.putExtra("categoryId", LoginConfig.getInstance().getScopeById(categoryId));
                        }
                        context.startActivity(intent);
                    }
                });

                holder.refreshLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StaticClass.isFastClick()) {
                            Logger.i("BrowseContentAdatper", "click refresh view ,but too fast , return");
                            return;
                        }

                        // Shuffles the list returned by getVodList and stores it back on the
                        // category, which the nested adapter from this bind then receives through
                        // setCategory.
                        List<Vod> vodDatas = category.getVodList();
                        Collections.shuffle(vodDatas);
                        category.setVodList(vodDatas);

                        ImageView refreshImageView = (ImageView) holder.refreshImage
                                .findViewById(R.id.column_refresh_image);
                        // One full turn about the image centre over 500 ms, played once per tap as
                        // feedback for the reshuffle.
                        RotateAnimation animation = new RotateAnimation(0.0f, 360.0f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(500);
                        animation.setRepeatCount(0);
                        refreshImageView.startAnimation(animation);
                        adapter.setCategory(category);
                    }
                });
                break;
            case 2:
                Logger.d("BrowseContentAdatper", "onBindViewHolder: this is topic bind");
                categoryPosition = toCategoryPosition(holder);
                final Category category2 = categories.get(categoryPosition);

                holder.topicName.setText(category2.getName());

                holder.nonTopicLayout.setVisibility(View.GONE);
                holder.topicLayout.setVisibility(View.VISIBLE);
                String url = category2.getPictureUrl();
                Logger.d("BrowseContentAdatper", "bindTopicHolder url : " + url);
                // Loads the category picture into the poster, with a wide placeholder passed to
                // the loader.
                ImageLoader.getImageLoader().loadImage(holder.topicPoster, url, R.mipmap.common_750x424_img);

                // Touch handling stands in for a click: pressing hides the overlay view, releasing
                // restores it and opens the category through VodUtil, and a cancelled gesture only
                // restores it. Returning true consumes every event, so the row's own click
                // handling never runs.
                holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        View clickView = view.findViewById(R.id.topic_click_imageview);
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                clickView.setVisibility(View.GONE);
                                break;
                            case MotionEvent.ACTION_UP:
                                clickView.setVisibility(View.VISIBLE);
                                VodUtil.getInstance().goToDiscoverNormalMoreActivity(context, category2);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                clickView.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
                break;
            default:
                Logger.d("BrowseContentAdatper", "onBindViewHolder: error");
        }
    }

    /**
     * Replaces the contents of the owned list rather than the reference, then redraws every row,
     * which builds new nested adapters as rows rebind.
     */
    public void setCategories(final List<Category> data) {
        categories.clear();
        categories.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: four categories plus a header give five items.
        return headerView != null ? categories.size() + 1 : categories.size();
    }

    /**
     * Subtracts one from the layout position when a header is present. It must only be called for
     * non-header holders, otherwise it yields -1.
     */
    private int toCategoryPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView != null ? position - 1 : position;
    }

    /**
     * Views for one row, looked up once at creation. For viewType 0 only viewType is set; for
     * other types every field is read from the shared row layout, which must contain both the
     * nested-list and the topic sections.
     */
    final class CategoryViewHolder extends RecyclerView.ViewHolder {
        int viewType;

        View nonTopicLayout;

        TextView categoryTitle;

        LinearLayout moreLayout;

        ImageView moreImage;

        RecyclerView recyclerView;

        RelativeLayout refreshLayout;

        ImageView refreshImage;

        View topicLayout;

        TextView topicName;

        ImageView topicPoster;

        public CategoryViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
            if (viewType == 0) {
                Logger.i("BrowseContentAdatper", "ViewHolder: this is header return");
            } else {
                nonTopicLayout = view.findViewById(R.id.non_topic_layout);
                categoryTitle = (TextView) view.findViewById(R.id.category_name);
                moreLayout = (LinearLayout) view.findViewById(R.id.category_more_layout);
                moreImage = (ImageView) view.findViewById(R.id.category_more_image_view);
                recyclerView = (RecyclerView) view.findViewById(R.id.category_recycle_view);
                // Keeps the nested list from taking focus in touch mode.
                recyclerView.setFocusableInTouchMode(false);
                refreshLayout = (RelativeLayout) view.findViewById(R.id.category_refresh_layout);
                refreshImage = (ImageView) view.findViewById(R.id.column_refresh_image);
                topicLayout = view.findViewById(R.id.topic_layout);
                topicName = ((TextView) view.findViewById(R.id.topic_name));
                topicPoster = ((ImageView) view.findViewById(R.id.topic_poster_imageview));
            }
        }
    }
}
