/*
 * Stand-in for the maker's state machine library (com.huawei.oss.statemachine, not served): the
 * sink that the engine's log lines go to, one method per level.
 */
package com.huawei.oss.statemachine.logger;

public interface LoggerCallbackListener {
    void fatal(String logInfo);

    void error(String logInfo);

    void warn(String logInfo);

    void info(String logInfo);

    void debug(String logInfo);
}
