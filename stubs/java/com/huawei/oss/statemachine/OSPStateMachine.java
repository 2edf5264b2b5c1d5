/*
 * Stand-in for the maker's state machine library (com.huawei.oss.statemachine, not served): a small
 * synchronous state machine. Transitions are registered from a state (or, for the three-argument
 * register, from any state) to a state on an event, with an optional action; create puts the
 * machine in its first state; fire moves along the transition of the current state for the event,
 * then runs its action. An action may fire the next event itself (through the context), which
 * runs at once from the new state. An event with no transition from the current state is logged
 * and ignored.
 */
package com.huawei.oss.statemachine;

import com.huawei.oss.statemachine.listener.MethodCallbackListener;
import com.huawei.oss.statemachine.listener.StateMachineContext;
import com.huawei.oss.statemachine.logger.StateMachineLog;

import java.util.HashMap;
import java.util.Map;

public class OSPStateMachine<S, E, C> {

    /**
     * The kinds of machine; SIMPLE is one flat set of states.
     */
    public enum StateMatineType {
        SIMPLE
    }

    private final Map<S, Map<E, Transition<S, E, C>>> transitions = new HashMap<S, Map<E, Transition<S, E, C>>>();

    private final Map<E, Transition<S, E, C>> fromAnyState = new HashMap<E, Transition<S, E, C>>();

    private StateMatineType type;

    private S currentState;

    public OSPStateMachine() {
    }

    /**
     * Sets the machine up empty: no transitions, no current state.
     */
    public synchronized void init(StateMatineType type) {
        this.type = type;
        transitions.clear();
        fromAnyState.clear();
        currentState = null;
    }

    /**
     * From state from to state to on event; a later register of the same from and event replaces
     * this one.
     */
    public synchronized void register(S from, S to, E event, MethodCallbackListener<S, E, C> action) {
        Map<E, Transition<S, E, C>> byEvent = transitions.get(from);
        if (byEvent == null) {
            byEvent = new HashMap<E, Transition<S, E, C>>();
            transitions.put(from, byEvent);
        }
        byEvent.put(event, new Transition<S, E, C>(to, action));
    }

    /**
     * From any state to state to on event, unless the current state has its own transition for it.
     */
    public synchronized void register(S to, E event, MethodCallbackListener<S, E, C> action) {
        fromAnyState.put(event, new Transition<S, E, C>(to, action));
    }

    /**
     * Puts the machine in its first state.
     */
    public synchronized void create(S initialState) {
        currentState = initialState;
        StateMachineLog.getInstance().debug("state machine (" + type + ") created in state [" + initialState + "]");
    }

    public void fire(E event, C context) {
        S from;
        Transition<S, E, C> transition;
        synchronized (this) {
            from = currentState;
            Map<E, Transition<S, E, C>> byEvent = from == null ? null : transitions.get(from);
            transition = byEvent == null ? null : byEvent.get(event);
            if (transition == null && from != null) {
                transition = fromAnyState.get(event);
            }
            if (transition == null) {
                StateMachineLog.getInstance().warn("no transition from state [" + from + "] on event ["
                        + event + "], ignored");
                return;
            }
            currentState = transition.to;
        }
        if (context instanceof StateMachineContext) {
            @SuppressWarnings("unchecked")
            StateMachineContext<S, E, C> machineContext = (StateMachineContext<S, E, C>) context;
            machineContext.setStateMachine(this);
        }
        StateMachineLog.getInstance().debug("event [" + event + "]: state [" + from + "] -> [" + transition.to + "]");
        if (transition.action != null) {
            transition.action.callBack(from, transition.to, event, context);
        }
    }

    private static final class Transition<S, E, C> {
        final S to;
        final MethodCallbackListener<S, E, C> action;

        Transition(S to, MethodCallbackListener<S, E, C> action) {
            this.to = to;
            this.action = action;
        }
    }
}
