/*
 * A lazily created singleton that forwards login operations to the user-manager service found
 * through the framework. getInstance creates the instance and, while the static service field is
 * still null, looks the service up, so the other methods work only on a tool obtained through
 * getInstance. tryLogin and logOut first ask the service whether a user is logged in and act only
 * when needed.
 */
package com.huawei.videocloud.logic.impl.login;

import android.app.Activity;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;

import java.util.Map;

public class LoginTool {
    private static final String TAG = "LoginTool";

    private static IServiceUserMgr mServiceUserMgr;
    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully constructed
     * object.
     */
    private static volatile LoginTool instance;

    private LoginTool() {
    }

    public static LoginTool getInstance() {

        if (instance == null) {
            synchronized (LoginTool.class) {
                if (instance == null) {
                    instance = new LoginTool();
                }
            }
        }

        // Runs outside the lock on every call until the lookup returns a non-null service, so a
        // failed lookup is retried on the next call.
        if (null == mServiceUserMgr) {
            mServiceUserMgr = (IServiceUserMgr) Framework.getInstance().findService("usermgr.IServiceUserMgr");
        }
        return instance;
    }


    public void tryLogin() {
        if( checkLogin() ){
            Logger.d(TAG, "tryLogin: is login return");
            return;
        }

        mServiceUserMgr.tryLogin();
    }


    public boolean checkLogin() {
        return  mServiceUserMgr.isLogin();
    }

    public void logOut() {
        if( checkLogin() ){
            mServiceUserMgr.logOut();
        }
    }

    public void startLoginActivity(String type, String photoUrl, String devHandle){
        mServiceUserMgr.startLoginActivity(type, photoUrl, devHandle);
    }

    public void getLoginParameters() {
        Map<String, Object> parameters = mServiceUserMgr.getParameters();

        // A null map leaves the parameters already held by LoginConfig unchanged.
        if (parameters != null) {
            Logger.d(TAG, "parameters is not null !");
            LoginConfig.getInstance().setLoginParameter(parameters);
        }
    }

    /**
     * 进入重置密码页面
     */
    public void startModifyPwdActivity(Activity activity, boolean isMDtp){
        mServiceUserMgr.startModifyPwdActivity(activity,isMDtp);
    }

}
