/*
 * Wires pager taps and indicator dots in the same way as the other banner, and also owns the
 * poster data: updateBannerData replaces the GalleryAdapter's list and positions the pager. A tap
 * on the current image reports onBannerPageChanged with the position taken modulo pageCount. A
 * page change moves the PointAdapter dot 200 ms later. Callers set pageCount.
 */
package com.huawei.videocloud.ui.content.view.banner.browse;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.huawei.vc.telenor.R;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.BaseVideoData;

import java.util.List;

public class BrowseAdsBanner extends FrameLayout {
    public int pageCount = 0;
    private Context context;
    public PosterView posterView;
    public BrowsePageListener pageListener;
    private PointAdapter pointAdapter;
    private GalleryAdapter galleryAdapter;

    /**
     * Only the first data load jumps to a start position. Later loads keep the current page.
     */
    private boolean firstLoad = true;

    public BrowseAdsBanner(Context context) {
        this(context, null);
    }

    public BrowseAdsBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrowseAdsBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ads_banner_browse, this, true);
        Logger.d("BrowseAdsBanner", "initGalleryView: ");
        posterView = (PosterView) findViewById(R.id.poster_gallery);
        posterView.setFocusable(true);
        posterView.setOnItemClickListener(new PosterView.PosterItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                if (null != pageListener) {
                    pageListener.onBannerPageChanged(position % pageCount);
                }
            }

            @Override
            public void onItemClick(int position) {
                // A zero pageCount skips the dot update, so the delayed modulo always has a
                // nonzero divisor.
                if (0 != pageCount) {
                    if (null != pointAdapter) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pointAdapter.setCurrentPoint(position % pageCount);
                            }
                        }, 200);
                    }
                }
            }

            @Override
            public void onLeftTap(PosterView view) {
                view.scrollToPrevious();
            }

            @Override
            public void onRightTap(PosterView view) {
                view.scrollToNextIfVisible();
            }
        });
        posterView.setAdapter(getGalleryAdapter());
    }

    public void setPointAdapter(PointAdapter pointAdapter) {
        Logger.d("BrowseAdsBanner", "setPointAdapter: ");
        this.pointAdapter = pointAdapter;
    }

    public GalleryAdapter getPosterAdatper() {
        return galleryAdapter;
    }

    public PosterView getPosterView() {
        return posterView;
    }

    public final void updateBannerData(List<BaseVideoData> list) {
        Logger.d("BrowseAdsBanner", "updateBannerData!");
        // Copies the entries into the adapter's existing list instead of replacing the list, and
        // notifies the adapter before the pager is repositioned.
        galleryAdapter.videoList.clear();
        galleryAdapter.videoList.addAll(list);
        galleryAdapter.notifyDataSetChanged();
        if (firstLoad) {
            // pageCount * 100 is a multiple of pageCount, so it maps to the first page. With
            // pageCount 5 the pager starts at 500, leaving 500 positions to page backward.
            posterView.setCurrentItem(pageCount * 100);
            firstLoad = false;
        } else {
            posterView.refreshAdapter(posterView.getAdapter(), posterView.getCurrentItem());
        }
        // A single entry turns swiping off, but PosterView still handles taps on it. An empty list
        // leaves swiping on.
        if (1 == list.size()) {
            posterView.setScrollble(false);
        } else {
            posterView.setScrollble(true);
        }
    }

    private GalleryAdapter getGalleryAdapter() {
        Logger.d("BrowseAdsBanner", "getGalleryAdapter: ");
        if (null == galleryAdapter) {
            galleryAdapter = new GalleryAdapter(context, posterView);
        }
        return galleryAdapter;
    }

    public interface BrowsePageListener {
        void onBannerPageChanged(int position);
    }
}
