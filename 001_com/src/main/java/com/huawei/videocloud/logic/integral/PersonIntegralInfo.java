/*
 * Result object that UserIntegralPointHelper fills, the balance from account info and the sign-in
 * state from the behavior log, and sends as the message obj with what 0. signInPoints is read only
 * by toString.
 */
package com.huawei.videocloud.logic.integral;

/**
 * 用户所拥有的积分和状态
 * 
 */
public final class PersonIntegralInfo {
    /**
     * 用户积分余额
     */
    public long pointBalance = 0;
    /**
     * 签到积分
     */
    private long signInPoints = 0;
    /**
     * 签到状态
     */
    public PersonalIntegralType signInState = PersonalIntegralType.TYPE_NO_SIGN_IN;

    @Override
    public final String toString() {
        return "PersonIntegralInfo [pointBalance + " + pointBalance + " , signInPoints " + signInPoints
                + " ,signInstate " + signInState + " ]";
    }
}
