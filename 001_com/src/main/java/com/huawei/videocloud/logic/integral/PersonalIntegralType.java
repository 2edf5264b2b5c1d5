package com.huawei.videocloud.logic.integral;

/**
 * 用户积分状态
 * 
 */
public enum PersonalIntegralType {
    /**
     * 用户未签到
     */
    TYPE_NO_SIGN_IN,
    /**
     * 用户已签到但有任务未完成
     */
    TYPE_SIGN_IN_HAS_TASKS,
    /**
     * 用户签到并已完成所有任务
     */
    TYPE_SIGN_IN_TASKS_COMEPLTE
}
