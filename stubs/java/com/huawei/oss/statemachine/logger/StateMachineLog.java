/*
 * Stand-in for the maker's state machine library (com.huawei.oss.statemachine, not served): the
 * engine's shared log, written to the LoggerCallbackListener last set (nowhere before one is set).
 */
package com.huawei.oss.statemachine.logger;

public final class StateMachineLog {
    private static final StateMachineLog INSTANCE = new StateMachineLog();

    private volatile LoggerCallbackListener logger;

    private StateMachineLog() {
    }

    public static StateMachineLog getInstance() {
        return INSTANCE;
    }

    public void setLogger(LoggerCallbackListener logger) {
        this.logger = logger;
    }

    public void warn(String logInfo) {
        LoggerCallbackListener current = logger;
        if (current != null) {
            current.warn(logInfo);
        }
    }

    public void debug(String logInfo) {
        LoggerCallbackListener current = logger;
        if (current != null) {
            current.debug(logInfo);
        }
    }
}
