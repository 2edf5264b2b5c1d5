package com.huawei.videocloud.framework.pluginbase.server;

import com.huawei.oss.statemachine.listener.MethodCallbackListener;
import com.elrotec.framework.plugable.Logger;

/**
 * One action object may serve many transitions; it remembers the context of the latest callback so
 * toNext and toEnd can fire from it.
 */
public abstract class ComboTransferActionBase<C extends ComboContextBase<C, ?, ?>>
        implements MethodCallbackListener<String, String, C> {
    C comboContext;
    protected final String tag = getClass().getSimpleName();

    /**
     * Turn down the state
     */
    protected void toNext(String eventAction) {
        // Does nothing before the first callBack, since the context is only set there.
        if (null != comboContext) {
            comboContext.getStateMachine().fire(eventAction, comboContext);
        }
    }

    /**
     * Terminate the combo process
     */
    protected void toEnd() {
        // The outer callback runs before the finish event fires, so the caller sees the response
        // while the machine is still in the last state.
        if (null != comboContext) {
            comboContext.triggerCallback();
            comboContext.getStateMachine().fire(ComboStateMachineBase.CEVENT_FINISH, comboContext);
        }
    }

    /**
     * Call back and execute action
     *
     * @param from  previous state
     * @param state current state
     * @param event trigger event
     * @param c     context
     */
    @Override
    public void callBack(String from, String state, String event, C c) {
        // Stored before doAction so asynchronous completions inside doAction can still call toNext
        // or toEnd.
        comboContext = c;
        Logger.d(tag, "Begin do action in state [" + state + "] with event [" +
                event + "], from [" + from + "]");
        doAction(from, state, event, c);
    }

    /**
     * Every action logic should be override in sub class.
     *
     * @param from  previous state
     * @param state current state
     * @param event trigger event
     * @param c     context
     */
    protected abstract void doAction(String from, String state, String event, C c);
}
