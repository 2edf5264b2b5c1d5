/*
 * Sends synchronous HTTP calls to a backend whose base URLs subclasses supply, and turns each
 * answer into a typed response object. The public entry points wrap a payload in a Wraper, some
 * first trying ResponseCache, and then call execute. execute opens the connection through
 * openConnection2, adds headers, the token and cookies from the shared SessionService, and sends
 * through sendRequest and the XML or JSON payload writers. It follows redirects by hand and hands
 * the stream to parseResponse. Login, authenticate and logout answers update the stored session,
 * requests that ask for caching have their responses saved, and every sent call ends with a timing
 * stat event.
 */
package com.huawei.videocloud.adapter.client;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.huawei.videocloud.ability.http.HttpMethod;
import com.huawei.videocloud.ability.http.HttpUtils;
import com.huawei.videocloud.ability.http.Wraper;
import com.huawei.videocloud.ability.http.exception.HuaweiClientException;
import com.huawei.videocloud.ability.http.exception.NetworkException;
import com.huawei.videocloud.ability.http.exception.UnhandleException;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.ability.xml.SerializerService;
import com.huawei.videocloud.adapter.cache.Session;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.db.impl.cache.ResponseCache;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsInterfaceEvent;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.PlatformInterfaceCallEvent;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.NetStateUtils;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.huawei.videocloud.sdk.base.bean.CacheType;
import com.huawei.videocloud.sdk.base.bean.SessionExpiredException;
import com.huawei.videocloud.sdk.base.request.BaseRequest;
import com.huawei.videocloud.sdk.base.response.BaseResponse;
import com.huawei.videocloud.sdk.base.response.FallbackResponse;
import com.huawei.videocloud.sdk.mem.request.LogoutRequest;
import com.huawei.videocloud.sdk.mem.response.LogoutResponse;
import com.huawei.videocloud.sdk.mem.response.NullResponse;
import com.huawei.videocloud.ui.App;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.FileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.core.PersistenceException;

/**
 * @ClassName: BaseClient
 * @Description: 同步执行HTTP请求的基础客户端，负责建立连接、维护session cookies、解析响应及上报统计.
 */

public abstract class BaseClient {

	/**
	 * Supplies the context, the authorization token and the session and csession cookies sent with
	 * each call, and receives cookie updates after login, authenticate and logout.
	 */
	protected final SessionService sessionService;
	protected final Context context;
	/**
	 * Read once at construction; it selects getHttpsBaseUrl or getBaseUrl as the prefix for
	 * non-login paths.
	 */
	private final boolean useHttps;

	public BaseClient(SessionService sessionService) {
		this.sessionService = sessionService;
		this.context = sessionService.getMyContext();
		// Only the exact config value "1" enables it; a missing (null) value leaves it false.
		this.useHttps = "1".equals(ConfigCenterWrapper.getInstance()
				.get("cfg_use_https_switch"));
	}

	/**
	 * 封装POST请求
	 */
	public final <R, P> R post2(String url, Class<R> clazz, P payLoad)
			throws HuaweiClientException, NetworkException,
			SessionExpiredException {
		// Plain POST with no cache lookup; formats are not set here, so the Builder's defaults
		// decide how parseResponse and sendRequest treat it.
		Wraper.Builder<P, R> builder = new Wraper.Builder<P, R>(clazz, url);
		builder.setMethod(HttpMethod.POST);
		builder.setPayload(payLoad);
		Wraper<P, R> wraper = builder.create();
		return this.execute(wraper);
	}

	/**
	 * 缓存 Request，无可用网络时先读取缓存
	 */
	public final <R, P> R requestCacheWhenOffline(String url, Class<R> clazz,
			P payLoad) throws HuaweiClientException, NetworkException,
			SessionExpiredException {
		// The cache is consulted only when the payload is non-null, its buffer cache type is not
		// CACHE_NONE and no network is active; the payload must be a BaseRequest or the cast
		// throws ClassCastException.
		if (payLoad != null) {
			BaseRequest baseRequest = (BaseRequest) payLoad;
			// 获取当前可用网络
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
			if (!CacheType.CACHE_NONE.equals(baseRequest.getBufferCacheType())
					&& activeNetInfo == null) {
				ResponseCache<BaseRequest, R> cache = new ResponseCache<BaseRequest, R>();
				// A cache miss (null) is only logged and the code falls through to a normal
				// network request.
				R cachedResponse = cache.readCached(baseRequest, clazz);
				if (cachedResponse != null) {
					Logger.i("BaseClient", "readQuery response:"
							+ cachedResponse);
					return cachedResponse;
				} else {
					Logger.i("BaseClient", "readQuery is NULL");
				}
			}
		}
		// Same request as post2, reached when online, when caching is off or when the cache had
		// nothing.
		Wraper.Builder<P, R> builder = new Wraper.Builder<P, R>(clazz, url);
		builder.setMethod(HttpMethod.POST);
		builder.setPayload(payLoad);
		Wraper<P, R> wraper = builder.create();
		return execute(wraper);
	}

	/**
	 * 封装Json请求
	 */
	public final <R, P> R requestJson(String url, Class<R> clazz, P payLoad)
			throws HuaweiClientException, NetworkException,
			SessionExpiredException {
		// Same offline cache check as requestCacheWhenOffline, before the request is sent as JSON.
		if (payLoad != null) {
			BaseRequest baseRequest = (BaseRequest) payLoad;
			// 获取当前可用网络
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
			if (!CacheType.CACHE_NONE.equals(baseRequest.getBufferCacheType())
					&& activeNetInfo == null) {
				ResponseCache<BaseRequest, R> cache = new ResponseCache<BaseRequest, R>();
				R cachedResponse = cache.readCached(baseRequest, clazz);
				if (cachedResponse != null) {
					Logger.i("BaseClient", "readQuery response:"
							+ cachedResponse);
					return cachedResponse;
				} else {
					Logger.i("BaseClient", "readQuery is NULL");
				}
			}
		}
		Wraper.Builder<P, R> builder = new Wraper.Builder<P, R>(clazz, url);
		builder.setMethod(HttpMethod.POST);
		builder.setPayload(payLoad);
		// Concatenating with "" means a null url becomes the path text "null" rather than a null
		// path.
		builder.setPath(url + "");
		// 1: JSON格式
		builder.setResponseFormat(1);
		builder.setPayloadFormat(1);

		Wraper<P, R> wraper = builder.create();
		return this.execute(wraper);
	}

	/**
	 * 缓存方式 Request，先读取缓存
	 */
	public final <R, P> R requestCacheFirst(String url, Class<R> clazz, P payLoad)
			throws HuaweiClientException, NetworkException,
			SessionExpiredException {
		// Unlike the offline variant, the cache is read whatever the network state and cache type;
		// only a miss or a null payload goes to the network.
		if (payLoad != null) {
			BaseRequest baseRequest = (BaseRequest) payLoad;
			ResponseCache<BaseRequest, R> cache = new ResponseCache<BaseRequest, R>();
			R cachedResponse = cache.readCached(baseRequest, clazz);
			if (cachedResponse != null) {
				Logger.i("BaseClient", "readQuery response:" + cachedResponse);
				return cachedResponse;
			} else {
				Logger.i("BaseClient", "readQuery is NULL");
			}
		}
		Wraper.Builder<P, R> builder = new Wraper.Builder<P, R>(clazz, url);
		builder.setMethod(HttpMethod.POST);
		builder.setPayload(payLoad);
		Wraper<P, R> wraper = builder.create();
		return execute(wraper);
	}

	/**
	 * Cache-only lookup that never touches the network; it returns null both for a null payload
	 * and for a miss.
	 */
	public static <R, P> R readCache(Class<R> clazz, P payLoad)
			throws HuaweiClientException, NetworkException,
			SessionExpiredException {
		if (payLoad != null) {
			BaseRequest baseRequest = (BaseRequest) payLoad;
			ResponseCache<BaseRequest, R> cache = new ResponseCache<BaseRequest, R>();
			R cachedResponse = cache.readCached(baseRequest, clazz);
			if (cachedResponse != null) {
				Logger.i("BaseClient", "readQuery response:" + cachedResponse);
				return cachedResponse;
			} else {
				Logger.i("BaseClient", "readQuery is NULL");
				return null;
			}
		}
		return null;
	}

	/**
	 * 创建请求连接
	 *  @param wraper
	 * @return HttpUrlConnection
	 * */
	private <P, R> HttpURLConnection openConnection2(Wraper<P, R> wraper)
			throws HuaweiClientException {
		// Builds the full URL: the Wraper path, an optional query string, and, except for login
		// requests, a base URL prefix.
		HttpURLConnection conn = null;
		boolean useHttps = this.useHttps;
		String urlPath = wraper.getPath();
		String queryUrl = HttpUtils.getQuery(wraper.getParams());
		// For example path "/a" whose params give "x=1" becomes "/a?x=1"; an empty query leaves
		// the path unchanged.
		if (!TextUtils.isEmpty(queryUrl)) {
			urlPath += "?" + queryUrl;
		}
		try {
			URL url = null;
			// Login and EDS login paths are used exactly as given, so they must already be
			// absolute URLs; all other paths get the HTTPS or plain base URL in front.
			if (useHttps) {
				if (!(wraper.isLogin() || wraper.isLoginEDS())) {
					Logger.d("BaseClient", "HttpURLConnection generateConnection baseHttpsUrl():" + getHttpsBaseUrl());
					urlPath = getHttpsBaseUrl() + urlPath;
				}
			} else {
				if (!(wraper.isLogin() || wraper.isLoginEDS())) {
					Logger.d("BaseClient", "HttpURLConnection generateConnection baseUrl():" + getBaseUrl() + ", urlPath is " + urlPath);
					urlPath = getBaseUrl() + urlPath;
				}
			}
			// A malformed URL is only logged and null is returned; execute turns that null into a
			// HuaweiClientException.
			url = new URL(urlPath);
			// Any URL with a non-empty protocol is opened through HttpUtils.getHttpsURLConnection;
			// the plain openConnection branch is taken only for an empty protocol.
			String protocol =url.getProtocol().trim();
			if(!"".equals(protocol)){
				conn = HttpUtils.getHttpsURLConnection(url);
			}else{
				conn = (HttpURLConnection) url.openConnection();
			}
		} catch (MalformedURLException e) {
			Logger.e("BaseClient", "generateConnection, MalformedURLException: " + e.toString());
			return null;
		} catch (IOException e) {
			// Failures while opening the connection are wrapped, so execute handles them in its
			// HuaweiClientException branch and returns null.
			throw new HuaweiClientException(e);
		}
		Logger.d("BaseClient", "HttpURLConnection urlPath:" + urlPath);
		Logger.d("BaseClient", "HttpURLConnection request:");
		return conn;
	}

	/**
	 * login时记录epgAddress并提交session
	 @param wraper
	 @param rawAddress
	 */
	private static <P, R> void saveEpgAddress(Wraper<P, R> wraper,
			String rawAddress) {

		// Acts only on login: the prefix of the address before "/EPG/XML/Login" is computed and
		// logged, and the session is committed. The address must contain that text, otherwise
		// indexOf gives -1 and substring throws StringIndexOutOfBoundsException.
		if (wraper.isLogin()) {
			// 只在登录时处理
			String newEPGAddress = rawAddress.substring(0,
					rawAddress.indexOf("/EPG/XML/Login"));
			
			Logger.d("BaseClient", "saveEPGAddress newEPGAddress:" + newEPGAddress);
			SessionService.getInstance().commitSession();
		}
	}

	/**
	 * 在登录、鉴权和退出的时候更新session及cookies.
	 * 
	 */
	private <P, R> void saveSessionCookies(HttpURLConnection conn,
			Wraper<P, R> wraper) {
		// 登陆时保存sessionID
		if (wraper.isLogin()) {
			// Login keeps only the first Set-Cookie header and only its part before the first ';',
			// e.g. "JSESSIONID=abc; Path=/" is stored as "JSESSIONID=abc".
			String tmpSessionId = conn.getHeaderField("Set-Cookie");
			Logger.d("BaseClient", wraper.getMsgID() + " tmpSessionId: " + tmpSessionId);
			if (tmpSessionId != null) {
				String[] tmp = tmpSessionId.split("\\;");
				String newSessionId = tmp[0];
				// session的cookie
				sessionService.getSession().setSessionId(newSessionId);
				SessionService.getInstance().commitSession();
			}
		} else if (wraper.isAuthenticate()) {
			// Authenticate scans every Set-Cookie value: one containing JSESSIONID= becomes the
			// session id and one containing CSESSIONID= the csession id, while others are ignored.
			// The session is committed even when no cookie arrived.
			Map<String, List<String>> hf = conn.getHeaderFields();
			List<String> tmpSessionId = hf.get("Set-Cookie");
			if (tmpSessionId != null && tmpSessionId.size() > 0) {
				for (String str : tmpSessionId) {
					String[] tmp = str.split("\\;");
					String cookie = tmp[0];
					if (str.contains("JSESSIONID=")) {
						// session的cookie
						sessionService.getSession().setSessionId(cookie);
					} else if (str
							.contains("CSESSIONID=")) {
						// cSession的cookie
						sessionService.getSession().setCsessionId(cookie);
					}
				}
			}
			SessionService.getInstance().commitSession();
		} else if (wraper.isLogout()) {
			// A logout payload must be a LogoutRequest; only type 1 clears the stored session id,
			// and other types leave the session untouched.
			LogoutRequest request = (LogoutRequest) wraper.getPayload();
			if (request.getType() == 1) {
				Logger.d("getSession", "request.isLogout() session.setSessionId(null)");
				sessionService.getSession().setSessionId(null);
				SessionService.getInstance().commitSession();
			}
		}
	}

	/**
	 * 封装实际的request请求
	 */
	public final <P, R> R execute(Wraper<P, R> wraper)
			throws HuaweiClientException, NetworkException,
			SessionExpiredException {
		// Returns the parsed response, or null when no request was sent, when a
		// HuaweiClientException, SessionExpiredException or NetworkException was caught, or when
		// the parser gave null.
		R response = null;
		HttpURLConnection conn = null;
		int responseCode = 0;
		InputStream is = null;
		// wifi连接时不发请求，只发送net_wifi事件
		if (!NetStateUtils.isWifiConnect(EnvironmentEx.getApplicationContext())) {
			long timeInit = 0;
			long timeLoad = 0;
			String buyPointRetCode = "";
			timeInit = SystemClock.elapsedRealtime();
			Logger.d("BaseClient", "TIME ANALYSIS, Send request, sequence:" + wraper.getMsgID() + ", url:" + wraper.getPath());
			conn = openConnection2(wraper);
			// The first connection's URL is kept as the origin, so that credentials are withheld
			// from redirect targets on another host, port or protocol.
			final URL originUrl = conn != null ? conn.getURL() : null;
			try {
				if (conn == null) {
					throw new HuaweiClientException(new MalformedURLException(wraper.getPath()));
				}
				// 遇到跳转时使用新连接重新发送
				// At most 20 redirects are followed, as HttpURLConnection itself does; a further one is
				// handled as an answer without Location.
				int redirects = 0;
				// Each pass configures the current connection from scratch, because a redirect
				// replaces conn with a fresh, unconfigured connection.
				while (true) {
					// On the first pass conn still points at originUrl, so the check is true and
					// credentials are always sent to the initial host.
					boolean sameOrigin = isSameOrigin(originUrl, conn.getURL());
					conn.setRequestProperty("Connection", "Keep-Alive");
					conn.setReadTimeout(15000);
					conn.setConnectTimeout(15000);
					conn.setRequestMethod(wraper.getMethod().name());
					conn.setDoInput(true);
					conn.setRequestProperty("Charset", "UTF-8");
					// Redirects are followed manually so that headers are rebuilt per target and a
					// 303 can be treated as session expiry.
					conn.setInstanceFollowRedirects(false);
					// 通用http请求属性
					conn.setRequestProperty("User-Agent", "Android/1.0");
					conn.setRequestProperty("Accept-Encoding", "");
					conn.setUseCaches(false);
					conn.setDefaultUseCaches(false);
					// http头的授权信息
					String authorization = sessionService.getSession()
							.getAuthorizationToken();
					// The token is sent as HTTP Basic, i.e. "Basic " plus the Base64 of its UTF-8
					// bytes without line breaks.
					if (sameOrigin && !TextUtils.isEmpty(authorization)) {
						byte[] authBytes = authorization.getBytes(Charset
								.forName("UTF-8"));
						String authBase64String = Base64.encodeToString(authBytes,
								Base64.NO_WRAP).trim();
						conn.setRequestProperty("Authorization", "Basic "
								+ authBase64String);
					}
					// Login requests never carry cookies; other requests add the session and
					// csession cookies as separate Cookie values, and only to the same origin.
					if (sameOrigin && !wraper.isLogin()) {
						// session的cookie
						Session session = sessionService.getSession();
						String cookies = session.getSessionId();
						if (cookies != null && !cookies.isEmpty()) {
							conn.addRequestProperty("Cookie", cookies);
						}
						// CSessionId for Authenticate
						String csession = session.getCsessionId();
						if (csession != null && !csession.isEmpty()) {
							conn.addRequestProperty("Cookie", csession);
						}
					}
					// 1: JSON格式
					if (wraper.getResponseFormat() == 1) {
						conn.setRequestProperty("Content-Type", "application/json");
					} else {
						conn.setRequestProperty("Content-Type", "application/xml");
					}
					// writeXmlPayload returns 0 when any exception occurred while writing, so a
					// code of 0 reaches the redirect check and later fails the 200 test.
					responseCode = sendRequest(conn, wraper);
					// Set as soon as a status exists; the catch blocks below treat an empty value
					// as "no status received" and only then report an analytics event with an
					// empty label.
					buyPointRetCode = String.valueOf(responseCode);
					Logger.i("BaseClient", responseCode + "");
					// 处理302跳转
					if ((responseCode != HttpURLConnection.HTTP_MOVED_TEMP)
							&& (responseCode != HttpURLConnection.HTTP_MOVED_PERM)
							&& (responseCode != HttpURLConnection.HTTP_SEE_OTHER)) {
						saveEpgAddress(wraper, conn.getURL().toString());
					} else {
						String location = conn.getHeaderField("Location");
						// Up to 20 Location hops are followed; a missing Location or a 21st
						// redirect falls through and is handled as a final answer, which then
						// fails the 200 check.
						if (location != null && ++redirects <= 20) {
							conn = (HttpURLConnection) new URL(location).openConnection();
							// For login, the redirect target becomes the address passed to
							// saveEpgAddress, so it too must contain the login path.
							saveEpgAddress(wraper, location);
							// seeother时按会话过期处理
							if (responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
								// A 303 aborts with SessionExpiredException, which the handler
								// below turns into a null result after the new connection was
								// opened.
								throw new SessionExpiredException();
							}
							continue;
						}
					}
					// 主要对登录的处理
					saveSessionCookies(conn, wraper);
					is = conn.getInputStream();
					// The body is parsed before the status check, so a 2xx or 3xx answer other
					// than 200 is still parsed and reported to analytics before the exception.
					response = parseResponse(is, wraper, buyPointRetCode);
					if (responseCode != HttpURLConnection.HTTP_OK) {
						if (HttpUtils.isHttpError(responseCode)) {
							throw new NetworkException("" + responseCode);
						}
						throw new IOException("" + responseCode);
					}
					// The memory type is the last path segment, e.g. path "/x/y/Query" gives
					// "Query"; a non-null response must be a BaseResponse for the cast.
					if (response != null) {
						String path = wraper.getPath();
						((BaseResponse) response).setMemType(path.substring(path.lastIndexOf('/') + 1));
					}
					// The response is saved to ResponseCache only after a 200 answer and only when
					// the request asks for a cache type other than CACHE_NONE.
					BaseRequest baseRequest = (BaseRequest) wraper.getPayload();
					if (baseRequest != null
							&& !CacheType.CACHE_NONE.equals(baseRequest.getBufferCacheType())) {
						new ResponseCache<BaseRequest, R>().saveCached(baseRequest, response);
					}
					break;
				}
			} catch (HuaweiClientException e) {
				Logger.e("BaseClient", "HuaweiClientException:" + e);
				if (TextUtils.isEmpty(buyPointRetCode)) {
					// 上报google analytics
					reportAnalytics("", wraper);
				}
				return null;
			} catch (SessionExpiredException e) {
				Logger.e("BaseClient", "SessionExpiredException:" + e);
				if (TextUtils.isEmpty(buyPointRetCode)) {
					// 上报google analytics
					reportAnalytics("", wraper);
				}
				return null;
			} catch (NetworkException e) {
				Logger.e("BaseClient",
						"NetworkException:" + e
								+ ", buyPointRetCode is "+buyPointRetCode);
				if (TextUtils.isEmpty(buyPointRetCode)) {
					// 上报google analytics
					reportAnalytics("", wraper);
				}
				return null;
			} catch (ConnectException e1) {
				throw new NetworkException(e1, "");
			} catch (ProtocolException pe) {
				throw new NetworkException(pe, "");
			} catch (IOException e) {
				// Every other IOException is reported with an empty label; a 403 status becomes a
				// NetworkException and anything else a HuaweiClientException.
				reportAnalytics("", wraper);
				if (responseCode == 403) {
					throw new NetworkException(e, "");
				}
				throw new HuaweiClientException(e);
			} finally {
				Logger.d("BaseClient", "TIME ANALYSIS, Receive response, sequence:" + wraper.getMsgID() + ", url:" + wraper.getPath());
				// Runs on every path, so the current connection is disconnected, the stream closed
				// and a stat event sent even when the call failed.
				if (conn != null) {
					conn.disconnect();
				}
				FileUtil.safeCloseStream(is);
				// Delay in milliseconds from just before opening the connection to this point,
				// including any redirects and parsing.
				timeLoad = SystemClock.elapsedRealtime() - timeInit;
				// The stat event object is created once per client and reused for later calls, its
				// fields overwritten each time.
				if (null == statEvent) {
					statEvent = new PlatformInterfaceCallEvent();
				}
				statEvent.setTableName(BuypointUtil.getInterfaceCall(wraper.getPath()));
				statEvent.setUserType(BuypointUtil.getUserType());
				statEvent.setInterName(wraper.getPath());
				statEvent.setErrorCodes(buyPointRetCode);
				statEvent.setInterDelay(String.valueOf(timeLoad));
				StatManager.getInstance().sendEvent(statEvent);
			}
		} else {
			Logger.d("BaseClient", "HuaweiClientException，The current network is wifi,Send the radio");
			EventMessage eventMessage = new EventMessage("net_wifi");
			EventBusFactory.getInstance().getCommon().getPublisher().post(eventMessage);
		}
		return response;
	}

	/**
	 * 处理XML格式POST请求发送.
	 * 
	 * @param conn
	 *            :Http连接对象
	 * @param wraper
	 *            :Wraper对象，包含返回结果类型
	 * @throws IOException
	 */
	private static <P, R> int writeXmlPayload(HttpURLConnection conn, Wraper<P, R> wraper)
			throws IOException {
		// A body is written when the payload is non-null and the method is not DELETE, or when a
		// message is set; otherwise getResponseCode sends the request without a body. Any
		// exception is swallowed and yields 0.
		int rc = 0;
		OutputStream os = null;
		try {
			P payload = wraper.getPayload();
			byte[] payLoadBytes = null;
			// 用于处理查询session等无需输入参数的请求
			if ((payload != null && wraper.getMethod() != HttpMethod.DELETE)|| wraper.getMessage() != null) {
				// 2: 直接发送message文本
				if(wraper.getResponseFormat()==2){
					// Format 2 sends the message text as UTF-8; with format 2 and no message this
					// throws, and the catch turns it into 0.
					payLoadBytes = wraper.getMessage().getBytes(Charset.forName("UTF-8"));
				}else{
					payLoadBytes = SerializerService.toXml(wraper.getPayload());
				}
				Logger.d("BaseClient", "payLoad:xml"
						+ new String(payLoadBytes, Charset.forName("UTF-8")) + "");
				conn.setDoOutput(true);
				// 由于执行openConnection时连接并没有真正建立所以此时就算设为同一个长度也不会冲突
				conn.setRequestProperty("Content-Length",
						String.valueOf(payLoadBytes.length));
				os = conn.getOutputStream();
				os.write(payLoadBytes);
				os.flush();
			}
			rc = conn.getResponseCode();
		} catch (Exception e) {
			e.printStackTrace();
			rc = 0;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					Logger.e("BaseClient", e.toString() + "");
				}
			}
		}
		return rc;
	}

	/**
	 * 处理JSON格式POST请求发送.
	 * 
	 * @param conn
	 *            :Http连接对象
	 * @param wraper
	 *            :Wraper对象，包含返回结果类型
	 * @throws IOException
	 */
	private static <P, R> int writeJsonPayload(HttpURLConnection conn, Wraper<P, R> wraper)
			throws IOException {
		// Same body rule as writeXmlPayload, but exceptions propagate to sendRequest instead of
		// becoming 0; with a message but a null payload, Gson writes the text "null".
		int rc = 0;
		OutputStream os = null;
		try {
			P payload = wraper.getPayload();
			byte[] payLoadBytes = null;
			// 用于处理查询session等无需输入参数的请求
			if ((payload != null && wraper.getMethod() != HttpMethod.DELETE)|| wraper.getMessage() != null) {
				Gson gson = new Gson();
				payLoadBytes = gson.toJson(payload).getBytes("UTF-8");
				Logger.d("BaseClient", "payLoad:json"
						+ new String(payLoadBytes,
								Charset.forName("UTF-8")) + "");
				conn.setDoOutput(true);
				// 由于执行openConnection时连接并没有真正建立所以此时就算设为同一个长度也不会冲突
				conn.setRequestProperty("Content-Length",
						String.valueOf(payLoadBytes.length));
				os = conn.getOutputStream();
				os.write(payLoadBytes);
				os.flush();
			}
			rc = conn.getResponseCode();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					Logger.e("BaseClient", e.toString() + "");
				}
			}
		}
		return rc;
	}

	/**
	 * Sends the body, if any, and returns the status code; GET never writes a body. retryCount is
	 * reset to 0 after any send that returns a code.
	 */
	private static <P, R> int sendRequest(HttpURLConnection conn, Wraper<P, R> wraper)
			throws HuaweiClientException, SessionExpiredException,
			NetworkException {
		try {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e1) {
				throw new HuaweiClientException(e1);
			}
			if (wraper.getMethod() == HttpMethod.GET) {
				int responseCode = conn.getResponseCode();
				retryCount = 0;
				return responseCode;
			} else {
				int rc = 0;
				// 1: JSON格式
				if (wraper.getResponseFormat() == 1) {
					rc = writeJsonPayload(conn, wraper);
				} else {
					rc = writeXmlPayload(conn, wraper);
				}
				retryCount = 0;
				return rc;
			}
		} catch (ConnectException e) {
			// I/O failures are mapped to NetworkException, except that an IOException with an
			// empty or null message becomes a HuaweiClientException; socket errors and timeouts
			// also advance retryCount first.
			throw new NetworkException(e, "");
		} catch (RuntimeException rte) {
			Throwable violation = rte.getCause();
			NetworkException cre = new NetworkException(rte, "");
			if (cre.equals(violation))
				throw cre;
			throw rte;
		} catch (SocketException ste) {
			countRetry(wraper);
			throw new NetworkException(ste, "");
		} catch (SocketTimeoutException ste) {
			countRetry(wraper);
			throw new NetworkException(ste, "");
		} catch (IOException ioe) {
			String msg = ioe.getLocalizedMessage();
			// contains("") is true for every string, so this choice depends only on whether the
			// message is empty.
			if (!TextUtils.isEmpty(msg)&& msg.contains("")) {
				throw new NetworkException(ioe, "");
			} else {
				throw new HuaweiClientException(ioe);
			}
		} 
	}

	private static boolean isSameOrigin(URL origin, URL target) {
		if (origin == null || target == null) {
			return false;
		}
		int originPort = origin.getPort() == -1 ? origin.getDefaultPort() : origin.getPort();
		int targetPort = target.getPort() == -1 ? target.getDefaultPort() : target.getPort();
		return origin.getProtocol().equalsIgnoreCase(target.getProtocol())
				&& origin.getHost().equalsIgnoreCase(target.getHost())
				&& originPort == targetPort;
	}

	/**
	 * Login requests never count. Others increment the static counter, which wraps back to 0 once
	 * it passes RETRY_CHANCES, so it cycles 0, 1, 2, 0.
	 */
	private static <P, R> void countRetry(Wraper<P, R> wraper) {
		if (!wraper.isLogin()) {
			retryCount++;
			if (retryCount > RETRY_CHANCES) {
				retryCount = 0;
			}
		}
	}

	protected abstract String getBaseUrl();

	/**
	 * The action always uses the HTTPS base URL plus the path, whatever the useHttps setting.
	 */
	private <P, R> void reportAnalytics(String errorCode, Wraper<P, R> wraper) {
		AnalyticsInterfaceEvent analyticsEvent = new AnalyticsInterfaceEvent();
		analyticsEvent.setAction(getHttpsBaseUrl() + wraper.getPath());
		analyticsEvent.setLabel(errorCode);
		AnalyticsManager.getInstance().sendEvent(analyticsEvent);
	}

	/**
	 * Format 0 is parsed as XML and 1 as JSON; any other format (e.g. 2) returns null without
	 * reading the stream.
	 */
	private <P, R> R parseResponse(InputStream is, Wraper<P, R> wraper,
			String buyPointRetCode) throws HuaweiClientException,
			SessionExpiredException {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e1) {
			throw new HuaweiClientException(e1);
		}
		// 0: XML格式, 1: JSON格式
		if (wraper.getResponseFormat() == 0) {
			return parseXmlResponse(is, wraper, buyPointRetCode);
		} else if (wraper.getResponseFormat() == 1) {
			return parseJsonResponse(is, wraper, buyPointRetCode);
		} else {
			return null;
		}
	}

	/**
	 * For NullResponse the body is read and discarded and null is returned; the analytics label is
	 * the HTTP code when it is 200 or 302 and empty otherwise.
	 */
	private <P, R> R parseXmlResponse(InputStream is, Wraper<P, R> wraper,
			String buyPointRetCode) throws HuaweiClientException,
			SessionExpiredException {
		SessionExpiredException session = null;
		R response = null;
		BaseRequest baseRequest = (BaseRequest) wraper.getPayload();
		Class<R> clazz = wraper.getResponseClass();
		try {
			String responseString = HttpUtils.streamToString(is);
			if (clazz == NullResponse.class) {
				if ("200".equals(buyPointRetCode)
						|| "302".equals(buyPointRetCode)) {
					reportAnalytics(buyPointRetCode, wraper);
				} else {
					reportAnalytics("", wraper);
				}
				return response;
			}
			Logger.d("BaseClient", "http finish, msgId : " + wraper.getMsgID());
			for (int i = 0; i <= responseString.length() / 3500; i++) {
				int end = (i + 1) * 3500;
				if (end > responseString.length()) {
					end = responseString.length();
				}
			}
			// Requests marked self-parse get a new instance through the no-arg constructor, which
			// fills itself from the UTF-8 bytes through domParseXml.
			if (baseRequest != null && baseRequest.isSelfParse()) {
				response = clazz.newInstance();
				((BaseResponse) response).domParseXml(responseString
						.getBytes(Charset.forName("UTF-8")));
			} else if (responseString.contains("<Response>")
					&& responseString.contains("</Response>")) {
				// A body wrapped in Response tags is read as an error envelope. When expired, a
				// session timeout broadcast is sent (except for logout), certain codes add a
				// kickout broadcast or an event named after the code, and SessionExpiredException
				// is thrown. When not expired, null is returned with no analytics event.
				FallbackResponse error = SerializerService.fromXml(
						FallbackResponse.class, responseString);

				if (error != null && error.isExpired()) {
					Logger.i("BaseClient", "BaseClient -> send timeout broadcast");
					if (clazz != LogoutResponse.class) {
						BroadcastManagerUtil.sendBroadcast(
								context,
								new Intent("com.turkcell.tv.session.timeout"));
					}
					if (85983523 == error.getErrorCode()) {
						LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
								.getInstance(App.getContext());
						if ((localBroadcastManager != null)) {
							localBroadcastManager.sendBroadcast(new Intent(
									"action_kickout"));
						}
					}
					if (85983527 == error.getErrorCode()) {
						EventMessage eventMessage = new EventMessage("event_error_code_85983527");
						EventBusFactory.getInstance().getCommon().getPublisher().post(eventMessage);
					}
					if (85983529 == error.getErrorCode()) {
						EventMessage eventMessage = new EventMessage("event_error_code_85983529");
						EventBusFactory.getInstance().getCommon().getPublisher().post(eventMessage);
					}
					session = new SessionExpiredException(error);
					throw session;
				}
			} else {
				// The analytics label is the server return code when present, else the HTTP code
				// if it is 200 or 302, else empty.
				response = SerializerService
						.fromXml(clazz, responseString);
				String errorCode = "";
				if (response instanceof BaseResponse) {
					if (TextUtils.isEmpty(((BaseResponse) response)
							.getServerRetcode())) {
						if ("200".equals(buyPointRetCode)
								|| "302".equals(buyPointRetCode)) {
							errorCode = buyPointRetCode;
						}
					} else {
						errorCode = ((BaseResponse) response).getServerRetcode();
					}
				}
				Logger.e("BaseClient", "errorCode :"+ errorCode);
				reportAnalytics(errorCode, wraper);
			}
		} catch (PersistenceException e) {
			// Serialization failures surface as UnhandleException, not as the checked client
			// exception.
			throw new UnhandleException(e);
		} catch (IOException e) {
			// 这里并不需要重试
			throw new HuaweiClientException(e);
		} catch (InstantiationException e) {
			throw new HuaweiClientException(e);
		} catch (IllegalAccessException e) {
			throw new HuaweiClientException(e);
		}
		return response;
	}

	/**
	 * Every non-NullResponse body is first read as a FallbackResponse to detect expiry, then
	 * parsed a second time into the requested class. Malformed JSON makes Gson throw its unchecked
	 * JsonSyntaxException, which no handler here catches.
	 */
	private <P, R> R parseJsonResponse(InputStream is, Wraper<P, R> wraper,
			String buyPointRetCode) throws HuaweiClientException,
			SessionExpiredException {
		SessionExpiredException session = null;
		R response = null;
		Class<R> clazz = wraper.getResponseClass();
		try {
			String responseString = HttpUtils.streamToString(is);
			if (clazz == NullResponse.class) {
				if ("200".equals(buyPointRetCode)
						|| "302".equals(buyPointRetCode)) {
					reportAnalytics(buyPointRetCode, wraper);
				} else {
					reportAnalytics("", wraper);
				}
			} else {

				Gson mGson = new Gson();
				FallbackResponse error = mGson.fromJson(responseString,
						FallbackResponse.class);
				if (error != null && error.isExpired()) {
					if (clazz != LogoutResponse.class) {
						BroadcastManagerUtil.sendBroadcast(
								context,
								new Intent("com.turkcell.tv.session.timeout"));
					}
					if (85983527 == error.getErrorCode()) {
						EventMessage eventMessage = new EventMessage("event_error_code_85983527");
						EventBusFactory.getInstance().getCommon().getPublisher().post(eventMessage);
					}
					if (85983529 == error.getErrorCode()) {
						EventMessage eventMessage = new EventMessage("event_error_code_85983529");
						EventBusFactory.getInstance().getCommon().getPublisher().post(eventMessage);
					}
					// Unlike the XML path, the kickout intent goes through BroadcastManagerUtil
					// with this client's context rather than the local broadcast manager.
					if (85983523 == (error.getErrorCode())) {
						BroadcastManagerUtil.sendBroadcast(context, new Intent(
								"action_kickout"));
					}
					session = new SessionExpiredException(error);

					throw session;
				}
				response = mGson.fromJson(responseString, clazz);

				String errorCode = "";
				if (response instanceof BaseResponse) {
					if (TextUtils.isEmpty(((BaseResponse) response)
							.getServerRetcode())) {
						if ("200".equals(buyPointRetCode)
								|| "302".equals(buyPointRetCode)) {
							errorCode = buyPointRetCode;
						}
					} else {
						errorCode = ((BaseResponse) response).getServerRetcode();
					}
				}
				Logger.e("BaseClient", "errorCode :"+ errorCode);
				reportAnalytics(errorCode, wraper);
			}

		} catch (IOException e) {
			// 这里并不需要重试
			throw new HuaweiClientException(e);
		}
		return response;
	}

	/**
	 * Prefix used for non-login paths when HTTPS is switched on, and always in analytics actions.
	 */
	protected abstract String getHttpsBaseUrl();

	/**
	 * Static, so one counter is shared by every client instance and thread.
	 */
	private static int retryCount = 0;

	/**
	 * Highest value retryCount keeps before countRetry wraps it back to 0.
	 */
	private static final int RETRY_CHANCES = 2;

	/**
	 * Created lazily in execute and reused, so concurrent calls on one client share this object.
	 */
	PlatformInterfaceCallEvent statEvent;
}
