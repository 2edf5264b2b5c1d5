/*
 * Hosts a PosterView pager with a lazily created BannerPagerAdapter and turns its callbacks into
 * banner events. A tap on the current image reports onBannerPageChanged with the position taken
 * modulo pageCount. A page change reports onBannerClick and, 200 ms later, moves the dot in the
 * PointAdapter given through setPointAdapter. Taps beside the image page backward or forward.
 * pageCount is read here and set by callers.
 */
package com.huawei.videocloud.ui.content.view.banner.browse;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.huawei.vc.telenor.R;

public class AdsBanner extends FrameLayout {

    private Context context;
    public PosterView posterView;
    public BannerPagerAdapter galleryAdapter;

    private PointAdapter pointAdapter;
    public BannerItemListener itemListener;
    public boolean autoPlayEnabled = true;
    public int pageCount = 0;

    /**
     * Until the first posters are shown; then a change keeps the current page.
     */
    public boolean firstLoad = true;

    public AdsBanner(Context context) {
        this(context, null);
    }

    public AdsBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsBanner(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        this.context = ctx;
        LayoutInflater.from(context).inflate(R.layout.ads_banner_browse, this, true);
        posterView = (PosterView) findViewById(R.id.poster_gallery);
        posterView.setFocusable(true);
        posterView.setOnItemClickListener(new PosterView.PosterItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                // Pager positions are not limited to the page count, so the modulo maps them back
                // to a page. For example, with pageCount 5, position 503 becomes page 3.
                if (null != itemListener) {
                    itemListener.onBannerPageChanged(position % pageCount);
                }
            }

            @Override
            public void onItemClick(int position) {
                // The pageCount check gives the delayed modulo a nonzero divisor. pointAdapter is
                // read once more when the Runnable runs 200 ms later.
                if (pageCount > 0) {
                    if (null != itemListener) {
                        itemListener.onBannerClick();
                    }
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
                // Pages forward only while the pager overlaps the screen; see
                // scrollToNextIfVisible.
                view.scrollToNextIfVisible();
            }
        });

        posterView.setAdapter(getGalleryAdapter());
    }

    public void setPointAdapter(PointAdapter pointAdapter) {
        this.pointAdapter = pointAdapter;
    }

    public BannerPagerAdapter getPosterAdatper() {
        return galleryAdapter;
    }

    public PosterView getPosterView() {
        return posterView;
    }

    /**
     * The constructor calls this, so galleryAdapter is set before any caller can reach
     * getPosterAdatper.
     */
    private BannerPagerAdapter getGalleryAdapter() {
        if (null == galleryAdapter) {
            galleryAdapter = new BannerPagerAdapter(context, posterView);
        }
        return galleryAdapter;
    }

    public interface BannerItemListener {
        void onBannerClick();

        void onBannerPageChanged(int position);
    }
}
