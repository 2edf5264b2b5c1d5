/*
 * Stand-in for the maker's state machine library (com.huawei.oss.statemachine, not served): the
 * action run when a transition fires, told the state left, the state entered, the event and the
 * context the event was fired with.
 */
package com.huawei.oss.statemachine.listener;

public interface MethodCallbackListener<S, E, C> {
    void callBack(S from, S to, E event, C context);
}
