/*
 * Keeps one process-wide Session in memory and moves it to and from a database table named after
 * the Session class. getSession loads it on first use, taking the first stored row or else a new
 * empty Session. A stored row whose process id differs from the current one is marked as crashed
 * and loses its session id. commitSession writes the in-memory session back, replacing the table's
 * rows. The accessors at the end all go through getSession, so they trigger that load and change
 * only memory until commitSession runs.
 */
package com.huawei.videocloud.adapter.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.videocloud.ability.config.AbilityConfig;
import com.huawei.videocloud.ability.http.exception.UnhandleException;
import com.huawei.videocloud.adapter.db.impl.cache.ObjectIdCache;
import com.huawei.videocloud.adapter.db.impl.cache.ObjectStore;
import com.huawei.videocloud.adapter.db.util.DbCloseUtil;
import com.huawei.videocloud.sdk.mem.bean.Ca;
import com.huawei.videocloud.sdk.mem.bean.CustomConfig;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SessionService {
    private static final String TAG = SessionService.class.getSimpleName();
    /**
     * Created on first use by getInstance, under the class lock.
     */
    private static SessionService gInstance = null;
    /**
     * Null until the first getSession fills it; clearSession replaces it but never sets it back to
     * null.
     */
    private Session session = null;

    private SessionService() {
    }

    public final Context getMyContext() {
        return AbilityConfig.getInstance().getAppContext();
    }

    public final void setMyContext(Context appContext) {
        AbilityConfig.getInstance().setAppContext(appContext);
    }

    public static synchronized void setAppContext(Context context) {
        getInstance().setMyContext(context);
    }

    /**
     * Throws UnhandleException when no Context has been set, so callers fail here instead of
     * passing null on.
     */
    public static synchronized Context getAppContext() {
        Context ctx = getInstance().getMyContext();
        if (ctx == null) {
            throw new UnhandleException(
                    "MemService appContext is null!");
        }
        return ctx;
    }

    /**
     * Synchronized on the class, so concurrent first calls create a single instance.
     */
    public static synchronized SessionService getInstance() {
        if (gInstance == null) {
            gInstance = new SessionService();
        }
        return gInstance;
    }

    public final Session getSession() {
        if (session == null) {
            // Called only for its check: it throws if no Context has been set, which stops the
            // load before the store is touched.
            getAppContext();
            ObjectIdCache<Session> sessionCache = new ObjectIdCache<Session>(Session.class);
            // Loads every stored Session from the table named by the class's simple name into the
            // cache's map, whose keys are the sessions.
            sessionCache.idMap = sessionCache.store.loadAll(sessionCache.valueType,
                    sessionCache.valueType.getSimpleName());
            Set<Session> sessionSet = sessionCache.idMap.keySet();
            List<Session> aList = new ArrayList<Session>(sessionSet);
            if (!aList.isEmpty()) {
                int pid = android.os.Process.myPid();
                // Takes the first session the key set yields; with more than one row, which one
                // that is depends on the set's iteration order.
                session = aList.get(0);
                // For example, a stored currentPID of 1200 with myPid 1350 is a mismatch. The
                // session id is then cleared and crashed is set.
                if (pid != session.getCurrentPID()) {
                    session.setSessionId(null);
                    Logger.i(TAG, "getSession(), myPid = "
                            + pid
                            + ";session.getCurrentPID = "
                            + session
                            .getCurrentPID());
                    // the stored session belongs to another process, so mark it as crashed
                    session.setCrashed(true);
                }
            } else {
                // No stored row, so it starts from an empty Session, which is not saved until
                // commitSession.
                session = new Session();
            }
        }
        return session;
    }

    /**
     * Replaces only the in-memory session; the stored row stays until the next commitSession
     * overwrites it.
     */
    public final void clearSession() {
        session = new Session();
    }

    /**
     * Replaces the stored session: deletes every row of the Session table, then inserts the
     * current session, both under ObjectStore.LOCK, so the table holds exactly this session. A
     * null session throws NullPointerException at getClass.
     */
    public final void commitSession() {
        SQLiteDatabase database = null;
        getMyContext();
        ObjectIdCache<Session> idCache = new ObjectIdCache<Session>(Session.class);
        ObjectStore<Session> store = idCache.store;
        String tableName = idCache.valueType.getSimpleName();
        synchronized (ObjectStore.LOCK) {
            try {
                database = store.dbHelper.getWritableDatabase();
                database.delete(tableName, null, null);
            } catch (Exception e) {
                // A failed delete is only logged, and the insert below still runs.
                Logger.e("ObjectStore", e.getMessage());
            } finally {
                DbCloseUtil.closeDatabase(database);
            }
            // Empties the cache's map to match the emptied table before the inserted row is
            // recorded.
            idCache.idMap.clear();
            // Takes the table name from the session's runtime class; for a plain Session it equals
            // tableName above.
            Long rowId = store.insert(session.getClass().getSimpleName(), session);
            // The insert result is compared against -1, the failure value.
            if (rowId > -1L) {
                // Records the row id only for a successful insert.
                idCache.idMap.put(session, rowId);
            }
        }
    }

    /**
     * Like every accessor below, it goes through getSession, so the first call triggers the load
     * and needs a Context. The value changes only in memory until commitSession.
     */
    public final void setLoginSuccess(boolean loginSuccess) {
        getSession().setLoginSuccess(loginSuccess);
    }

    public final void setUserIdValue(String userId) {
        getSession().setUserIdValue(userId);
    }

    public final void setEpgUrl(String epgUrl) {
        getSession().setEpgUrl(epgUrl);
    }

    public final void setEpgHttpsUrl(String epgHttpsUrl) {
        getSession().setEpgHttpsUrl(epgHttpsUrl);
    }

    public final void setCsessionId(String csessionId) {
        getSession().setCsessionId(csessionId);
    }

    public final void setSessionId(String sessionId) {
        getSession().setSessionId(sessionId);
    }

    public final void setTopSessionId(String topSessionId) {
        getSession().setTopSessionId(topSessionId);
    }

    public final void setLoginOccasion(String loginOccasion) {
        getSession().setLoginOccasion(loginOccasion);
    }

    public final void setCa(Ca ca) {
        getSession().setCa(ca);
    }

    public final void setTimezone(String timeZone) {
        getSession().setTimezone(timeZone);
    }

    public final void setDeviceId(String deviceId) {
        getSession().setDeviceId(deviceId);
    }

    public final void setFirstLogin(boolean firstLogin) {
        getSession().setFirstLogin(firstLogin);
    }

    public final void setUserToken(String userToken) {
        getSession().setUserToken(userToken);
    }

    public final boolean isLoginSuccess() {
        return getSession().isLoginSuccess();
    }

    public final CustomConfig getCustomConfig() {
        return getSession().getCustomConfig();
    }

    public final String getUserIdValue() {
        return getSession().getUserIdValue();
    }

    public final String getTopSessionId() {
        return getSession().getTopSessionId();
    }

    public final String getEpgUrl() {
        return getSession().getEpgUrl();
    }

    public final String getEpgHttpsUrl() {
        return getSession().getEpgHttpsUrl();
    }

    public final String getTimezone() {
        return getSession().getTimezone();
    }

    public final String getLoginOccasion() {
        return getSession().getLoginOccasion();
    }
}
