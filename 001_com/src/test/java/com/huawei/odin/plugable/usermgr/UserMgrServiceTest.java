/*
 * Checks login, session expiry and logout through the usermgr plug-in the framework hands out,
 * with EpgServer holding accounts and sessions. The plug-in and the EPG client report outcomes as
 * typed events on the common bus. A subscriber registered in setUp queues their types, and
 * awaitEvent hands them out one at a time in arrival order. Tests write the login name and
 * password straight into the shared session, call tryLogin or logOut, and compare the next event
 * type and the session state. Because events are consumed in order, a test must take each event it
 * causes before waiting for a later one.
 */
package com.huawei.odin.plugable.usermgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.adapter.cache.Session;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.IEventListener;
import com.huawei.videocloud.framework.component.eventbus.Subscriber;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.request.SitcomListRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.EpgServer;
import standin.StandInServer;

/**
 * Login through the usermgr plug-in as the framework finds it, the app's EPG client and the
 * stand-in server's EPG.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserMgrServiceTest {

    private final List<String> events = new ArrayList<String>();

    /**
     * Built with the test instance but only delivering between register in setUp and unregister in
     * tearDown, so another test's events never reach this list.
     */
    private final Subscriber subscriber = EventBusFactory.getInstance().getCommon().getSubscriber(
            new IEventListener() {
                @Override
                public void handlerMessage(EventMessage data) {
                    events.add(data.getType());
                }
            });

    private IServiceUserMgr service;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Readies the app for login; clearing the session then drops any session id or account
        // left by an earlier test.
        AppRunner.readyForLogin(app);
        SessionService.getInstance().clearSession();
        service = (IServiceUserMgr) Framework.getInstance().findService("usermgr.IServiceUserMgr");
        subscriber.register();
    }

    @After
    public void tearDown() {
        subscriber.unregister();
    }

    @Test
    public void guestLogsInSilentlyThroughTheEpg() throws Exception {
        // Later tests cast to UserMgrService for sendVerifyCode, so the framework must hand out
        // this class.
        assertTrue(service instanceof UserMgrService);
        // With no login name in the session, tryLogin logs in as a guest.
        service.tryLogin();

        assertEquals("event_login_success", awaitEvent());
        assertTrue(service.isAuthenticated());
        // A guest is authenticated with a session but isLogin stays false; only a named account
        // makes it true, as the logout test shows.
        assertFalse("a guest is not a logged-in user", service.isLogin());
        assertNotNull(SessionService.getInstance().getSession().getSessionId());
        assertEquals(StandInServer.baseUrl(), SessionService.getInstance().getEpgUrl());
        // The parameters come from the EPG's answer; this key lists the first-level categories in
        // order.
        assertEquals("HomeMix,Discover,Live,My", service.getParameters().get("firstCategorys"));
        assertTrue(service.isCacheAvailable());
    }

    @Test
    public void wrongPasswordOrServerDownFailsTheLogin() throws Exception {
        EpgServer.running().addAccount("4790000001", "secret");
        // The account exists, but the password does not match.
        useAccount("4790000001", "wrong");
        service.tryLogin();
        assertEquals("event_login_failed", awaitEvent());
        assertFalse(service.isAuthenticated());

        // With the server stopped even the guest login fails. The finally block restarts the
        // server so later tests find it.
        StandInServer.stop();
        try {
            useAccount(null, null);
            service.tryLogin();
            assertEquals("event_login_failed", awaitEvent());
            assertFalse(service.isAuthenticated());
        } finally {
            StandInServer.start();
        }
    }

    @Test
    public void anExpiredSessionAsksForAnotherLogin() throws Exception {
        service.tryLogin();
        assertEquals("event_login_success", awaitEvent());

        // The EPG now refuses the sessions it issued, so the next request made with the old
        // session fails.
        EpgServer.running().expireSessions();
        SitcomListRequest request = new SitcomListRequest(-1, 0, "s1");
        // The request yields null, and the EPG client posts an event whose type ends in the error
        // code.
        assertNull(MemService.getInstance().getSitcomList(request));
        assertEquals("event_error_code_85983527", awaitEvent());

        // What the main screen does on that event.
        service.resetLoginStatus();
        // resetLoginStatus drops authentication, so tryLogin logs in anew and the same request
        // then succeeds.
        assertFalse(service.isAuthenticated());
        service.tryLogin();
        assertEquals("event_login_success", awaitEvent());
        assertNotNull(MemService.getInstance().getSitcomList(request));
    }

    @Test
    public void logoutEndsTheUsersSession() throws Exception {
        EpgServer.running().addAccount("4790000002", "secret");
        useAccount("4790000002", "secret");
        service.tryLogin();
        assertEquals("event_login_success", awaitEvent());
        // A named account: isLogin is true and the mobile number is the login name.
        assertTrue(service.isLogin());
        assertEquals("4790000002", service.getMobileNumber());

        service.logOut();
        assertEquals("event_logout_success", awaitEvent());
        assertFalse(service.isLogin());
        assertFalse(service.isAuthenticated());
        // Logout clears the account from the shared session as well as from the plug-in.
        assertNull(SessionService.getInstance().getSession().getLoginName());
        assertNull(service.getMobileNumber());

        // the login page's code request right after: the guest's session comes back first
        final List<Boolean> sent = new ArrayList<Boolean>();
        ((UserMgrService) service).sendVerifyCode("4790000002", new UserMgrService.ResultListener() {
            @Override
            public void onResult(boolean success, String message) {
                sent.add(success);
            }
        });
        assertEquals("event_login_success", awaitEvent());
        // Up to 500 rounds of looper idling and 10 ms sleep for the listener, which must report
        // exactly one success.
        for (int i = 0; i < 500 && sent.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Collections.singletonList(true), sent);
        // Exactly one SMS reached the EPG for the code request.
        assertEquals(1, EpgServer.running().takeSms().size());
    }

    /**
     * Writes into the shared session that tryLogin reads; null for both gives the guest path.
     */
    private static void useAccount(String account, String password) {
        Session session = SessionService.getInstance().getSession();
        session.setLoginName(account);
        session.setPassWordValue(password);
    }

    /** The next event the plug-in or the EPG client posts on the common bus. */
    private String awaitEvent() throws InterruptedException {
        // Up to 1000 rounds of idling plus 10 ms sleep, about 10 s. The assertion turns a timeout
        // into a named failure instead of an index error.
        for (int i = 0; i < 1000 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse("an event came", events.isEmpty());
        // Removing the head keeps later calls returning events in arrival order.
        return events.remove(0);
    }
}
