package com.huawei.videocloud.framework.pluginbase.server;

import java.util.Map;

/**
 * Plain result holder filled by the sender; every field defaults to null, false or 0 until its
 * setter is called.
 */
public class BaseVideoResponse {
    /**
     * Result status of the request.
     */
    protected HttpStatus resultStatus;

    /**
     * isServerSuccess
     * false represents the retcode return by the server is a failure code.
     */
    protected boolean isServerSuccess;

    /**
     * requestUrl
     */
    protected String requestUrl;

    /**
     * Whether the cache data
     */
    protected boolean isCacheData;

    /**
     * errorCode
     */
    protected String errorCode;

    /**
     * httpCode
     */
    protected int httpCode;

    /**
     * httpHeader.
     */
    protected Map<String, String> httpHeader;

    public void setHttpHeader(Map<String, String> httpHeader) {
        this.httpHeader = httpHeader;
    }

    public HttpStatus getResultStatus() {
        return resultStatus;
    }

    /**
     * Returns null both when no headers were set and when the header is absent; lookup is
     * exact-key on whatever map was stored.
     */
    public String getHeader(String header) {
        return httpHeader == null ? null : httpHeader.get(header);
    }

    /**
     * error code
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Only the error code string is stored; the result status and server-success flag are not
     * changed by this call.
     */
    public void setErrorCode(String keyErrotCode) {
        errorCode = keyErrotCode;
    }

    public void setResultStatus(HttpStatus resultStatus) {
        this.resultStatus = resultStatus;
    }

    /**
     * get the server Success
     *
     * @return boolean
     */
    public boolean isServerSuccess() {
        return isServerSuccess;
    }

    public void setServerSuccess(boolean serverSuccess) {
        isServerSuccess = serverSuccess;
    }

    /**
     * get the request Url
     */
    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    /**
     * get the data is cache data.
     */
    public boolean isCacheData() {
        return isCacheData;
    }

    public void setCacheData(boolean cacheData) {
        isCacheData = cacheData;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    /**
     * Get server return code.
     *
     * @return If a success code is returned, it is an empty string.
     */
    public String getServerRetcode() {
        return "";
    }

    /**
     * The error code and HTTP code are left out of this text, so a log line from it does not show
     * them.
     */
    @Override
    public String toString() {
        return "BaseVideoResponse{" + "resultStatus=" + resultStatus +
                ", isServerSuccess=" + isServerSuccess + ", requestUrl='" + requestUrl +
                '\'' + ", isCacheData=" + isCacheData +
                ", httpHeader=" + httpHeader + '}';
    }

    public enum HttpStatus {
        HttpSuccess, HttpError, SocketError, IllegalInputParam, InnerError, UserCancel
    }
}
