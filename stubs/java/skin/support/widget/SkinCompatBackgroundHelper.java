/*
 * Stand-in for skin-support's SkinCompatBackgroundHelper (not served): remembers the background
 * resource of a view (from its layout attributes or a later setBackgroundResource) and sets it
 * again, through SkinCompatResources, when the skin is applied.
 */
package skin.support.widget;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import skin.support.content.res.SkinCompatResources;

public class SkinCompatBackgroundHelper {
    private static final int[] BACKGROUND_ATTR = {android.R.attr.background};

    private final View view;

    /** 0 while the view has no background resource (none, or a literal colour in the layout). */
    private int backgroundResId = 0;

    public SkinCompatBackgroundHelper(View view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray array = view.getContext().obtainStyledAttributes(attrs, BACKGROUND_ATTR,
                defStyleAttr, 0);
        try {
            backgroundResId = array.getResourceId(0, 0);
        } finally {
            array.recycle();
        }
    }

    public void onSetBackgroundResource(int resId) {
        backgroundResId = resId;
    }

    public void applySkin() {
        if (backgroundResId != 0) {
            view.setBackground(SkinCompatResources.getDrawable(view.getContext(), backgroundResId));
        }
    }
}
