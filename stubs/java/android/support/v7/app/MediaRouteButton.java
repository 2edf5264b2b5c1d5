/*
 * Stand-in for mediarouter-v7's MediaRouteButton (not served): a plain View that a layout places
 * where the cast button goes. What a click does is set by whoever sets the button up (see the
 * Google Cast stand-in's CastButtonFactory); it shows no route chooser of its own.
 */
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View {

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    /**
     * A click opens no route chooser, unlike mediarouter's button.
     */
    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
        setContentDescription("Cast");
    }
}
