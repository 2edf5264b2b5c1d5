/*
 * Stand-in for skin-support's SkinCompatFrameLayout (not served): a FrameLayout whose background
 * follows the skin through SkinCompatBackgroundHelper.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SkinCompatFrameLayout extends FrameLayout implements SkinCompatSupportable {
    private final SkinCompatBackgroundHelper backgroundHelper;

    /**
     * This is the only constructor here; skin-support also offers (Context) and a defStyleAttr
     * one.
     */
    public SkinCompatFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, 0);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        // null while the super constructor runs
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public void applySkin() {
        backgroundHelper.applySkin();
    }
}
