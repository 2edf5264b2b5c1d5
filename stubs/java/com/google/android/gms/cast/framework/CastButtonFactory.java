/*
 * Stand-in for Google Cast's CastButtonFactory (not served): wires a cast button to the session
 * manager. With no route chooser, a tap connects to the stand-in receiver when no session is
 * current, and disconnects (stopping its media) when one is.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.view.View;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    /**
     * Real Cast opens a device chooser on tap; here a tap only starts or ends the session.
     */
    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        final SessionManager sessionManager = CastContext.getSharedInstance(context).getSessionManager();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sessionManager.getCurrentCastSession() == null) {
                    sessionManager.startSession();
                } else {
                    sessionManager.endCurrentSession(true);
                }
            }
        });
    }
}
