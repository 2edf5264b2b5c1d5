/*
 * Captures the session SessionService holds at construction time; if SessionService later replaces
 * that session, this field does not see the change.
 */
package com.huawei.videocloud.logic.impl.player.core.media;

import com.huawei.videocloud.adapter.cache.Session;
import com.huawei.videocloud.adapter.cache.SessionService;

public final class SessionHolder {
    public Session session;

    public SessionHolder() {
        SessionService instance = SessionService.getInstance();
        session = instance.getSession();
    }
}
