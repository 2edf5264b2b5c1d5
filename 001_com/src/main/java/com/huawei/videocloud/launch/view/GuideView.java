/*
 * Full-screen onboarding pager showing cropped images, with a title, a description and a row of
 * dot indicators kept in step with the selected page. The constructor picks five or three pages
 * from PackageUtil checks, inflates the layout and fills the id arrays before initDots and
 * initPager, since both size their work by imageIds. Each page change updates the texts and dots,
 * and shows the start button only on the last page. Skip and start both report onGuideFinished to
 * the registered GuideListener.
 */
package com.huawei.videocloud.launch.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.guide.adapter.GuidePagerAdapter;
import com.huawei.videocloud.framework.utils.PackageUtil;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导界面
 */
public final class GuideView extends FrameLayout {

    /**
     * GuideListener
     */
    private GuideListener listener;

    /**
     * 应用程序上下文
     */
    private Context context;

    /**
     * 翻页控件
     */
    private ViewPager viewPager;

    /**
     * 翻页面板容器
     */
    private List<View> pageViews = new ArrayList<>();

    /**
     * 翻页圆点容器
     */
    private List<ImageView> dotViews;

    /**
     * 翻页控件容器
     */
    private LinearLayout dotsContainer;

    /**
     * 标题文本控件
     */
    private TextView titleView;

    /**
     * 描述文本控件
     */
    private TextView descView;

    /**
     * 开启按钮
     */
    private Button startButton;

    /**
     * 跳过按钮
     */
    private Button skipButton;

    /**
     * GuideView构造方法
     *
     * @param context application context
     */
    private GuideView(Context context, byte unused) {
        super(context, null);
        boolean isMobilink;
        LayoutInflater.from(context).inflate(R.layout.view_boot_guide, this, true);
        this.context = context;
        // The five-page set is used when either PackageUtil check is true; otherwise there are
        // three pages.
        isMobilink = PackageUtil.isMobilink();
        isMobilink = (isMobilink) || (PackageUtil.isCmaprk());
        if (isMobilink) {
            // The title and description arrays must match imageIds in length, since onPageSelected
            // indexes all three by the same position.
            this.imageIds = new int[]{R.mipmap.img_guide_01, R.mipmap.img_guide_02, R.mipmap.img_guide_03,
                    R.mipmap.img_guide_04, R.mipmap.img_guide_05};
            this.titleIds = new int[]{R.string.m_loginpage_11, R.string.m_loginpage_21, R.string.m_loginpage_31,
                    R.string.m_loginpage_41, R.string.m_loginpage_51};
            this.descIds = new int[]{R.string.m_loginpage_12, R.string.m_loginpage_22, R.string.m_loginpage_32,
                    R.string.m_loginpage_42, R.string.m_loginpage_52};
        } else {
            this.imageIds = new int[]{R.mipmap.img_guide_01, R.mipmap.img_guide_02, R.mipmap.img_guide_03};
            this.titleIds = new int[]{R.string.m_loginpage_11, R.string.m_loginpage_21, R.string.m_loginpage_31};
            this.descIds = new int[]{R.string.m_loginpage_12, R.string.m_loginpage_22, R.string.m_loginpage_32};
        }
        Logger.d("GuideView", "init guide view !");
        this.viewPager = (ViewPager) findViewById(R.id.vp_boot_guideviewpager);
        this.titleView = (TextView) findViewById(R.id.tv_boot_guidetext1);
        this.descView = (TextView) findViewById(R.id.tv_boot_guidetext2);
        this.dotsContainer = (LinearLayout) findViewById(R.id.ll_boot_dots);
        this.startButton = (Button) findViewById(R.id.bt_boot_start);
        this.skipButton = (Button) findViewById(R.id.bt_boot_skip);

        // Must run after the id arrays are set, as both methods size their loops by
        // imageIds.length.
        initDots();
        initPager();

        Logger.d("GuideView", "init listener !");
        // clickListener already exists here: instance field initializers run right after super()
        // and before the rest of the constructor, wherever they appear in the class.
        this.skipButton.setOnClickListener(clickListener);
        this.startButton.setOnClickListener(clickListener);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                titleView.setText(titleIds[position]);
                descView.setText(descIds[position]);
                // The start button shows only on the last page, for example index 4 with five
                // pages or index 2 with three.
                if (position == imageIds.length - 1) {
                    startButton.setVisibility(View.VISIBLE);
                } else {
                    startButton.setVisibility(View.GONE);
                }
                // Exactly one dot ends up selected, the one at the new position.
                for (int i = 0; i < dotViews.size(); i++) {
                    if (i == position) {
                        dotViews.get(i).setSelected(true);
                    } else {
                        dotViews.get(i).setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * GuideView构造方法
     *
     * @param context application context
     */
    public GuideView(Context context) {
        // The byte argument only selects the private constructor.
        this(context, (byte) 0);
    }

    /**
     * 初始化翻页圆点
     */
    private void initDots() {
        this.dotViews = new ArrayList<ImageView>(imageIds.length);
        for (int i = 0; i < imageIds.length; i++) {
            // Reuses the first imageIds.length children of the layout's dots row, which must hold
            // at least that many ImageView children; any further children are left as they are.
            ImageView imageView = (ImageView) dotsContainer.getChildAt(i);
            dotViews.add(imageView);
            imageView.setSelected(false);
        }
        // Page 0 is the pager's starting page, so its dot starts selected.
        dotViews.get(0).setSelected(true);
    }

    /**
     * 初始化ViewPager
     */
    private void initPager() {
        Logger.d("GuideView", "init guide viewPager !");

        // Clearing keeps the list from gaining duplicate pages if this method runs again.
        this.pageViews.clear();

        for (int i = 0; i < imageIds.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(imageIds[i]);
            pageViews.add(imageView);
        }

        // The adapter copies pageViews, so the set of pages is fixed from here on.
        GuidePagerAdapter adapter = new GuidePagerAdapter(pageViews);

        viewPager.setAdapter(adapter);

        // The page-change listener is added only after this method, so the first page's texts are
        // set here.
        titleView.setText(titleIds[0]);
        descView.setText(descIds[0]);
    }

    /**
     * Method setGuideListener
     *
     * @param listener GuideListener
     */
    public void setGuideListener(GuideListener listener) {
        this.listener = listener;
    }

    /**
     * 标题文本资源ID数组
     */
    private int[] titleIds;

    /**
     * 图片资源ID数组
     */
    private int[] imageIds;

    /**
     * 描述文本资源ID数组
     */
    private int[] descIds;

    /**
     * 跳过或开始按钮点击监听器
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener set, both buttons do nothing.
            if (listener != null) {
                Logger.d("GuideView", "Click the start or skip button !");
                listener.onGuideFinished();
            }
        }
    };

    /**
     * GuideView回调接口
     */
    public interface GuideListener {
        /**
         * 引导界面结束
         */
        void onGuideFinished();
    }
}
