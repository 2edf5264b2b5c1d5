package com.elrotec.plugable.api.usermgr.listener;

import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;

/**
 * 修改用户资料（如语言）的结果回调，在主线程回调.
 */
public interface IModifyProfileListener {

    /**
     * 修改成功.
     */
    void modifyProfileSuccess();

    /**
     * 修改失败.
     *
     * @param resultData 结果，数据为ModifyProfileResponse（带错误码）
     */
    void modifyProfileFailed(ResultData resultData);
}
