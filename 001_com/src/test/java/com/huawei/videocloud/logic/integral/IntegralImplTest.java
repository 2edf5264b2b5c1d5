/*
 * Checks the user's points through IntegralImpl, which answers each fetch by sending a message to
 * the ViewHandler it was given. Each test starts a new user, sets it as the points account, and
 * records a copy of every message. next() waits until a message arrives and removes it, so each
 * fetch consumes exactly one answer. tearDown clears the account id so it does not carry into
 * other tests.
 */
package com.huawei.videocloud.logic.integral;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Message;

import com.huawei.videocloud.controller.content.impl.PointBehaviorValue;
import com.huawei.videocloud.controller.content.impl.RewardUserActivityController;
import com.huawei.videocloud.framework.utils.IntegralUtils;
import com.huawei.videocloud.ui.mine.MyTabTestEnv;
import com.huawei.videocloud.util.handler.ViewHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's points from the stand-in points server: balance and sign-in state, and the birthday
 * prompt with the points a birthday earns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntegralImplTest {

    /**
     * A copy-on-write list, because the handler may add to it on another thread while the test
     * polls and removes.
     */
    private final List<Message> messages = new CopyOnWriteArrayList<>();

    private IntegralImpl integral;

    @Before
    public void setUp() throws Exception {
        String user = MyTabTestEnv.newUser();
        MyTabTestEnv.start(user);
        // the points account is the logged-in user's number
        IntegralUtils.setUserId(user);
        integral = new IntegralImpl(new ViewHandler() {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) keeps a copy, because the looper recycles the original once
                // handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        });
    }

    @After
    public void tearDown() {
        IntegralUtils.setUserId("");
    }

    @Test
    public void signingInEarnsPointsAndLeavesTheDaysTasks() throws Exception {
        PersonIntegralInfo before = fetch();
        assertEquals(0, before.pointBalance);
        assertEquals(PersonalIntegralType.TYPE_NO_SIGN_IN, before.signInState);

        // Reports a sign-in. The balance should go from 0 to 10, and it is polled because the
        // report completes asynchronously.
        new RewardUserActivityController().reportPoint(PointBehaviorValue.BEHAVIOR_VALUE_SIGN_IN);
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Each poll issues a new fetch and consumes its answer.
                return fetch().pointBalance == 10;
            }
        });

        assertEquals(PersonalIntegralType.TYPE_SIGN_IN_HAS_TASKS, fetch().signInState);
    }

    @Test
    public void aUserWithoutBirthdayIsAskedWithThePointsItEarns() throws Exception {
        integral.fetchUserInfo();

        Message answer = next();
        // what 2 is the birthday prompt, with the 50 points a birthday earns in arg1.
        assertEquals(2, answer.what);
        assertEquals(50, answer.arg1);
    }

    private PersonIntegralInfo fetch() throws Exception {
        integral.fetchIntegralData();
        Message answer = next();
        // what 0 is the points answer, and its obj is the PersonIntegralInfo.
        assertEquals(0, answer.what);
        return (PersonIntegralInfo) answer.obj;
    }

    private Message next() throws Exception {
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !messages.isEmpty();
            }
        });
        return messages.remove(0);
    }
}
