/*
 * Carries one multi-step combo flow through a string-keyed state machine. It holds the request,
 * the response that transfer actions fill in and the caller's callback. triggerCallback hands the
 * response to that callback when an action ends the flow through toEnd.
 */
package com.huawei.videocloud.framework.pluginbase.server;

import com.huawei.oss.statemachine.listener.StateMachineContext;
import com.elrotec.framework.plugable.Logger;

public class ComboContextBase<C, V extends BaseVideoRequest, T extends BaseVideoResponse>
        extends StateMachineContext<String, String, C> {
    protected final String tag = getClass().getSimpleName();

    private IVideoHttpCallback outerCallback;
    protected V comboRequest;
    protected T comboResponse;

    public ComboContextBase(V request, T response, IVideoHttpCallback callback) {
        outerCallback = callback;
        comboRequest = request;
        comboResponse = response;
    }

    /**
     * Package-private, so only same-package code such as ComboTransferActionBase.toEnd can deliver
     * the result. With no callback the response is simply not delivered.
     */
    void triggerCallback() {
        if (null != outerCallback) {
            Logger.d(tag, "Begin to trigger combo callback");
            outerCallback.onResult(comboResponse);
        }
    }

    public V getComboRequest() {
        return comboRequest;
    }

    public T getComboResponse() {
        return comboResponse;
    }
}
