/*
 * Sets up a simple state machine engine over string states and events and sends the engine's log
 * output to the plugin Logger at matching levels. Subclasses add their own states in
 * generateStateDiagram. startStateMachine then adds a fixed entry step: the go event moves the
 * machine from the init state to the caller's first state with the given action. It also registers
 * the finish event that ComboTransferActionBase.toEnd fires. It creates the machine at init and
 * fires the go event with the combo context, so the first action starts inside this call.
 */
package com.huawei.videocloud.framework.pluginbase.server;

import com.huawei.oss.statemachine.OSPStateMachine;
import com.huawei.oss.statemachine.logger.LoggerCallbackListener;
import com.huawei.oss.statemachine.logger.StateMachineLog;
import com.elrotec.framework.plugable.Logger;

public abstract class ComboStateMachineBase<C extends ComboContextBase<C, ?, ?>> {
    protected static final String CSTATE_INIT = "c_state_init";
    protected static final String CEVENT_GOGOGO = "c_event_gogogo";
    protected static final String CSTATE_FINISH = "c_state_fini";
    protected static final String CEVENT_FINISH = "c_event_finish";
    protected final String tag = getClass().getSimpleName();

    protected OSPStateMachine<String, String, C> engine;

    public ComboStateMachineBase() {
        engine = new OSPStateMachine<>();
        StateMachineLog.getInstance().setLogger(new LoggerCallbackListener() {
            @Override
            public void fatal(String logInfo) {
                Logger.e(tag, logInfo);
            }

            @Override
            public void error(String logInfo) {
                Logger.e(tag, logInfo);
            }

            @Override
            public void warn(String logInfo) {
                Logger.w(tag, logInfo);
            }

            @Override
            public void info(String logInfo) {
                Logger.i(tag, logInfo);
            }

            @Override
            public void debug(String logInfo) {
                Logger.d(tag, logInfo);
            }
        });

        // The engine is initialised before generateStateDiagram registers anything. That hook runs
        // inside this constructor, before subclass field initialisers, so it must not rely on
        // subclass fields.
        engine.init(OSPStateMachine.StateMatineType.SIMPLE);

        generateStateDiagram();
    }

    /**
     * Sub combo initial setup of state diagram.
     */
    protected abstract void generateStateDiagram();

    public void startStateMachine(String state, ComboTransferActionBase<C> action,
                                  C combo) {
        // Both transitions must be registered before create and fire below, or the go event has no
        // transition to take.
        engine.register(CSTATE_INIT, state, CEVENT_GOGOGO, action);
        engine.register(CSTATE_FINISH, CEVENT_FINISH, null);

        engine.create(CSTATE_INIT);

        engine.fire(CEVENT_GOGOGO, combo);
        Logger.d(tag, "Start state machine with state: " + state);
    }
}
