package com.elrotec.plugable.api.usermgr;

import android.app.Activity;

import com.elrotec.framework.foundation.ExposedService;
import com.elrotec.plugable.api.usermgr.listener.IModifyProfileListener;
import com.huawei.videocloud.framework.pluginbase.service.IVideoBaseService;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户管理服务接口：登录EPG（游客用设备标识静默登录，用户用账号密码）、登出、用户资料，
 * 以及登录后取得的码表（ISO语言码、分级）.
 * <p>
 * 登录结果通过公共事件总线通知："event_login_success"、"event_login_failed"，
 * 登出为"event_logout_success".
 */
@ExposedService(impl = "com.huawei.odin.plugable.usermgr.UserMgrService")
public interface IServiceUserMgr extends IVideoBaseService {

    /**
     * @return 当前是否已通过EPG认证（游客或用户），会话有效
     */
    boolean isAuthenticated();

    /**
     * @return 是否以用户身份（非游客）登录
     */
    boolean isLogin();

    /**
     * 异步登录：有保存的用户账号时用账号登录，否则以游客身份登录；正在登录时不重复发起.
     */
    void tryLogin();

    /**
     * 登出用户，回到游客状态，完成后发送"event_logout_success".
     */
    void logOut();

    /**
     * 清除登录状态，使下一次tryLogin重新认证（账号保留）.
     */
    void resetLoginStatus();

    /**
     * @return 是否有上次登录缓存的登录参数
     */
    boolean isCacheAvailable();

    /**
     * @return 最近一次登录取得的登录参数，没有时为null
     */
    Map<String, Object> getParameters();

    /**
     * 打开登录页面.
     *
     * @param type 登录场景，如"my"、"play"、"setting"
     * @param photoUrl 场景附带信息（播放时为内容类型）
     * @param devHandle 场景附带信息（播放时为内容名称）
     */
    void startLoginActivity(String type, String photoUrl, String devHandle);

    /**
     * 打开修改（或设置）密码页面.
     *
     * @param activity 当前页面
     * @param isMDtp true表示已设置过密码（修改密码），false表示设置密码
     */
    void startModifyPwdActivity(Activity activity, boolean isMDtp);

    /**
     * @return 用户的手机号，游客或未登录时为null
     */
    String getMobileNumber();

    /**
     * 用户被踢出或登出后清除本地的用户数据.
     */
    void clearUserDataAfterLogout();

    /**
     * 异步修改用户语言.
     *
     * @param language 语言码，如"en"
     * @param listener 结果回调
     */
    void modifyLanguage(String language, IModifyProfileListener listener);

    /**
     * 异步从EPG获取码表并缓存.
     *
     * @param tableName 码表名，"ISO 639-1"或"ISO 639-3"
     */
    void getIsoCodeTable(String tableName);

    /**
     * @param tableName 码表名，"ISO 639-1"或"ISO 639-3"
     * @return 已缓存的码表（码到名称），没有时为null
     */
    HashMap<String, String> getCacheIsoCodeTable(String tableName);

    /**
     * @param code ISO 639-1语言码
     * @return 语言名称，没有时为""
     */
    String getIsoCode1Name(String code);

    /**
     * @param code ISO 639-3语言码
     * @return 语言名称，没有时为""
     */
    String getIsoCode3Name(String code);

    /**
     * 异步从EPG获取分级体系并缓存.
     */
    void getRatingSystem();

    /**
     * @param ratingId 分级id
     * @return 分级名称，没有时为""
     */
    String getRatingName(int ratingId);
}
