/*
 * Stand-in for the maker's state machine library (com.huawei.oss.statemachine, not served): the
 * context an event is fired with. It knows the machine it was last fired on, so an action can
 * fire the next event from it.
 */
package com.huawei.oss.statemachine.listener;

import com.huawei.oss.statemachine.OSPStateMachine;

public class StateMachineContext<S, E, C> {
    private OSPStateMachine<S, E, C> stateMachine;

    public OSPStateMachine<S, E, C> getStateMachine() {
        return stateMachine;
    }

    public void setStateMachine(OSPStateMachine<S, E, C> stateMachine) {
        this.stateMachine = stateMachine;
    }
}
