/*
 * Stand-in for Google Cast's SessionManager (not served): keeps the current session with the
 * stand-in receiver (no real device). A session starts when the user taps a cast button that
 * CastButtonFactory set up, and ends on a second tap or endCurrentSession. "Started" and "ended"
 * arrive later on the main thread, as a receiver's answer would.
 */
package com.google.android.gms.cast.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionManager {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final List<SessionManagerListener<Session>> listeners =
            new CopyOnWriteArrayList<SessionManagerListener<Session>>();

    private CastSession currentSession;

    private int sessionCount = 0;

    SessionManager() {
    }

    public void addSessionManagerListener(SessionManagerListener<Session> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.remove(listener);
    }

    /**
     * @return the session being started or running, null when none
     */
    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    /**
     * Ends the current session, if any; stopCasting also stops the receiver's media.
     */
    public void endCurrentSession(boolean stopCasting) {
        final CastSession session = currentSession;
        if (session == null) {
            return;
        }
        currentSession = null;
        if (stopCasting) {
            session.getRemoteMediaClient().stop();
        }
        for (SessionManagerListener<Session> listener : listeners) {
            listener.onSessionEnding(session);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SessionManagerListener<Session> listener : listeners) {
                    listener.onSessionEnded(session, 0);
                }
            }
        });
    }

    /**
     * Connects to the stand-in receiver (the cast button's tap).
     */
    void startSession() {
        if (currentSession != null) {
            return;
        }
        final CastSession session = new CastSession();
        final String sessionId = "session-" + (++sessionCount);
        currentSession = session;
        for (SessionManagerListener<Session> listener : listeners) {
            listener.onSessionStarting(session);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // ended again before the receiver answered
                if (currentSession != session) {
                    return;
                }
                for (SessionManagerListener<Session> listener : listeners) {
                    listener.onSessionStarted(session, sessionId);
                }
            }
        });
    }
}
