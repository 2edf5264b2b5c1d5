/*
 * Mutable carrier pairing response data with an opaque caller tag; neither field is checked, so
 * either may be null.
 */
package com.huawei.videocloud.framework.pluginbase.logic.fundation;

/**
 * 业务结果：应答数据及调用者提供的调用标记.
 *
 * @param <T> 数据类型
 */
public class ResultData<T> {

    private T data;

    /**
     * 调用标记，调用接口时提供，响应时原样带回
     */
    private Object invokerTag;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setInvokerTag(Object invokerTag) {
        this.invokerTag = invokerTag;
    }
}
