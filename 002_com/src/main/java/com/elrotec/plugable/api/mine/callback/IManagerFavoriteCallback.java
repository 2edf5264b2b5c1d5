package com.elrotec.plugable.api.mine.callback;

import java.util.Map;

/**
 * 管理收藏的回调，新增、删除操作
 *
 */
public interface IManagerFavoriteCallback {

    /**
     * 收藏结果
     *
     * @param isSuccess 是否成功
     * @param errorMap  报错信息
     */
    void onManagerResult(boolean isSuccess, Map<String, String> errorMap);


}
