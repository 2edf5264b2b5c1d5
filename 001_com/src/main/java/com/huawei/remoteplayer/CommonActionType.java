package com.huawei.remoteplayer;

/**
 * Remote operation type
 */
public class CommonActionType
{

    /** ACTION_SWITCH_LOG */
    public static final int ACTION_SWITCH_LOG = 1101;

    /** ACTION_INIT_VERIMATRIX */
    public static final int ACTION_INIT_VERIMATRIX = 1102;

    /** ACTION_START_DEBUG_AGENT */
    public static final int ACTION_START_DEBUG_AGENT = 1103;

    /** ACTION_STOP_DEBUG_AGENT */
    public static final int ACTION_STOP_DEBUG_AGENT = 1104;

    /** ACTION_GET_CPU_USAGE */
    public static final int ACTION_GET_CPU_USAGE = 1105;

    /** ACTION_LOAD_DMP_LIBRARY */
    public static final int ACTION_LOAD_DMP_LIBRARY = 1106;
}
