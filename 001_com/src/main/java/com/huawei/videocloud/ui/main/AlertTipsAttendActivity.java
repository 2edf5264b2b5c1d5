/*
 * Shows a popup for a Vas item passed in the start intent. The item's picture loads into an image;
 * tapping the image opens the item's link page, and tapping the close icon dismisses the popup.
 * start stores the item under the same key that onCreate reads back. The item kept in the vas
 * field is what onClick reads later.
 */
package com.huawei.videocloud.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.image.UrlImageViewHelper;
import com.huawei.videocloud.ability.image.UrlImageViewReturnInterface;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.framework.component.safe.SafeIntent;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.mine.AgreementActivity;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.Picture;
import com.elrotec.plugable.api.videosdk.data.Vas;

public class AlertTipsAttendActivity extends BaseActivity implements View.OnClickListener {
    private ImageView activitiesImage;

    private Vas vas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate and setContentView, because
        // window features must be set before any content is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips_activities);
        Vas vas = (Vas) new SafeIntent(getIntent()).getSerializableExtra("VAS_KEY");
        // With no item, the method returns before any views are looked up or listeners are set, so
        // the vas field stays null.
        if (vas == null) {
            Logger.i("AlertTipsAttendActivity", "onCreate: vas is null return");
            return;
        }
        this.vas = vas;
        activitiesImage = (ImageView) ViewUtils.findViewById(this, R.id.img_activities_info);
        ImageView mCloseImg = (ImageView) ViewUtils.findViewById(this, R.id.img_close_activities);
        activitiesImage.setOnClickListener(this);
        mCloseImg.setOnClickListener(this);
        String urlString = getImageUrl(vas);
        // The placeholder image shows until loading ends. Both callbacks only place the result,
        // whether a bitmap or a drawable, in the given image view.
        UrlImageViewHelper.setUrlDrawable(activitiesImage, urlString, R.mipmap.common_248x369_img,
                new UrlImageViewReturnInterface() {
            @Override
            public void onReturn(ImageView imageView, Bitmap bitmap, boolean isFromCache) {
                imageView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
            }

            @Override
            public void onReturn(ImageView imageView, Drawable bitmap, boolean isFromCache) {
                imageView.setImageDrawable(bitmap);
            }
        });
    }

    /**
     * The title of the item's picture holds the URL, and only the text before the first comma is
     * used. For example, a title of "a.jpg,b.jpg" gives "a.jpg". A missing picture or an empty
     * title gives an empty string.
     */
    private static String getImageUrl(Vas vas) {
        Picture picture = vas.getPicture();
        if (picture == null) {
            Logger.i("AlertTipsAttendActivity", "getImageUrl: picture is null return empty");
            return "";
        }
        String urlString = picture.getTitle();
        if (StringUtils.isEmpty(urlString)) {
            Logger.i("AlertTipsAttendActivity", "getImageUrl: picture title is emtpy return");
            return "";
        }
        String splits[] = urlString.split(",");
        urlString = splits[0];
        return urlString;
    }

    public static void start(Context context, Vas vas) {
        Intent intent = new Intent(context, AlertTipsAttendActivity.class);
        intent.putExtra("VAS_KEY", vas);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close_activities:
                finish();
                break;
            case R.id.img_activities_info:
                // With no link URL, the tap only closes the popup. Otherwise it opens the link
                // page with the welfare title style and the popup closes behind it.
                if (StringUtils.isEmpty(vas.getUrl())) {
                    Logger.i("AlertTipsAttendActivity", "onClick:  ExtensionInfo or mIntentUrl is empty just finish");
                    finish();
                    break;
                }
                Logger.d("AlertTipsAttendActivity", "tipsClickIntent: jump to welfare " + vas.getId());
                Logger.d("AlertTipsAttendActivity", "tipsClickIntent: url" + getImageUrl(vas));
                Logger.d("AlertTipsAttendActivity", "tipsClickIntent: jump url" + vas.getUrl());
                AgreementActivity.startPage(this, AgreementActivity.TitleViewType.WELFARE, vas.getUrl());
                finish();
                break;
            default:
                break;
        }
    }
}
