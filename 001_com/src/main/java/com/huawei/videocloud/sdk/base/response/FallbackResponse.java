/*
 * Binds a Response element through Simple XML and adds an integer errorCode and a session-expiry
 * check on the inherited retcode. The root is strict, so deserialization fails on elements that no
 * field matches.
 */
package com.huawei.videocloud.sdk.base.response;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * <h1>返回服务器消息类</h1>
 */
@Root(name = "Response", strict = true)
public class FallbackResponse extends BaseErrorResponse implements Serializable {

	private static final long serialVersionUID = -4988252214068552317L;

	// 会话超时
	private static final int SESSION_TIMEOUT = -2;
	// 会话被下线
	private static final int SESSION_TERMINATED = -3;

	@Element(name = "errorCode", required = false)
	private int errorCode;

	/**
	 * <h2>判断会话是否失效</h2>
	 *
	 * @return true:失效,false:不失效
	 */
	public boolean isExpired() {
		// The session counts as expired when the parsed retcode is -2 or -3. A missing retcode
		// parses to 0 and gives false.
		return getRetCode() == SESSION_TIMEOUT
				|| getRetCode() == SESSION_TERMINATED;
	}

	/**
	 * <h2>获取错误码</h2>
	 *
	 * @return 错误码
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * <h2>设置错误码</h2>
	 *
	 * @param errorCode 错误码
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

}
