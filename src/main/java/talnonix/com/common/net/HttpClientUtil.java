/*
 * Sends HTTP GET and POST requests and wraps each outcome in an HttpResultObject<String>, with the
 * response body joined line by line on success and an error code on failure. GetHttp and the
 * list-based PostHttp share one lazily built, pooled DefaultHttpClient. PostJSONHttp and the
 * body-less PostHttp build their own client per call, and getConnection uses HttpURLConnection.
 * The shared client's retry handler decides per IOException whether to resend, and when it gives
 * up it writes its reason to the static resultObject, which every request method shadows with a
 * local of the same name. checkNetWorkEnable and checkHttpStype are independent checks.
 */
package talnonix.com.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * Request helpers that report outcome through HttpResultObject; each request method returns its own
 * result, while the retry handler records its give-up reason in the static resultObject.
 */
public class HttpClientUtil {

	/**
	 * Used only for the form entity in the list-based PostHttp; the other methods pass the literal
	 * "UTF-8" where they set a charset.
	 */
	private static final String CHARSET = "UTF-8";
	public static int iscmwap = -1;
	/**
	 * getHttpClient rebuilds this only while it is null, so code that assigns it from outside
	 * changes the client that every later shared-client request uses.
	 */
	public static DefaultHttpClient customerHttpClient;
	/**
	 * Written only by requestRetryHandler when it declines a retry, and each write replaces the
	 * previous object.
	 */
	private static HttpResultObject<String> resultObject;

	/**
	 * Both overloads are synchronized on the class, so concurrent first calls still build only one
	 * client.
	 */
	public static synchronized DefaultHttpClient getHttpClient() {
		return getHttpClient(null);
	}

	public static synchronized DefaultHttpClient getHttpClient(Context mContext) {
		// Built once, so the settings below are fixed at the first call and apply to every later
		// request made through the shared client.
		if (null == customerHttpClient) {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpProtocolParams.setUseExpectContinue(params, true);
			HttpProtocolParams
					.setUserAgent(
							params,
							"Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
			// 超时设置
			/* 从连接池中取连接的超时时间 */
			ConnManagerParams.setTimeout(params, 5000);
			/* 连接超时 */
			HttpConnectionParams.setConnectionTimeout(params, 60000);
			/* 请求超时 */
			HttpConnectionParams.setSoTimeout(params, 60000);
			// 设置最大连接
			ConnManagerParams.setMaxConnectionsPerRoute(params,
					new ConnPerRouteBean(30));
			// With 30 connections per route and 200 in total, at most 30 requests can run against
			// one host at once; a 31st waits up to the 5 s pool timeout set above and then throws.
			ConnManagerParams.setMaxTotalConnections(params, 200);
			HttpProtocolParams.setUseExpectContinue(params, true);
			// 设置我们的HttpClient支持HTTP和HTTPS两种模式
			SchemeRegistry schReg = new SchemeRegistry();
			// Only these two schemes have socket factories, so the shared client cannot execute a
			// URL with any other scheme.
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			// 使用线程安全的连接管理来创建HttpClient
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);
			// ThreadSafeClientConnManager lets several threads share this one client and its pool
			// at the same time.
			customerHttpClient = new DefaultHttpClient(conMgr, params);
			// 设置请求重试策略
			customerHttpClient.setHttpRequestRetryHandler(requestRetryHandler);
		}
		return customerHttpClient;
	}

	/***
	 * 检查网络是否可用
	 * 
	 * @param context
	 * @return boolean
	 */
	public static boolean checkNetWorkEnable(Context context) {
		// The result is true when an active network exists and reports itself available, which
		// does not mean any given server can be reached.
		boolean isNetworkEnable = false;
		ConnectivityManager cwjManager = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (cwjManager != null) {
			// getActiveNetworkInfo returns null when no network is active, which leaves the result
			// false.
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				isNetworkEnable = true;
			}
		}
		return isNetworkEnable;
	}

	public boolean checkHttpStype(String urlString) {
		boolean result = true;
		Log.v("https:", "---" + urlString.indexOf("https"));
		if (urlString.indexOf("https") == -1)
			result = true;
		else
			result = false;
		return result;
	}

	/***
	 * 请求重试
	 */
	private static HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {
		// 自定义的恢复策略
		public boolean retryRequest(IOException exception, int executionCount,
				HttpContext context) {
			// Do not retry if over max retry count
			boolean flag = false;
			// executionCount is the number of attempts already made, so with a limit of 3 the
			// request runs at most three times before CONNECTION_TIME_OUT is recorded and retrying
			// stops.
			if (executionCount >= 3) { // 超过最大次数,不提交请求
				resultObject = new HttpResultObject<String>();
				resultObject.setError(HttpResultObject.CONNECTION_TIME_OUT);
			} else if (Boolean.TRUE.equals(context.getAttribute(ExecutionContext.HTTP_REQ_SENT))
					&& context.getAttribute(ExecutionContext.HTTP_REQUEST) instanceof HttpEntityEnclosingRequest) {// 已发出的POST 不用重试
				// Reached when the request was already sent and carries an entity, as a POST does;
				// resending could repeat its effect on the server, so the failure is recorded
				// instead. This test runs before any exception-type test, so it holds for every
				// exception type.
				resultObject = new HttpResultObject<String>();
				resultObject.setError(HttpResultObject.CONNECTION_FAILE);
			} else if (exception instanceof NoHttpResponseException) {// 网络断线重试
				// A dropped connection with no response, or a socket error, is retried while the
				// attempt count is below the limit.
				flag = true;
			} else if (exception instanceof SocketException) {// socket
																// 错误
																// 重试
				flag = true;
			} else if (exception instanceof SSLHandshakeException) {// SSL
																	// 失败
																	// 不用重试
				resultObject = new HttpResultObject<String>();
				// An SSL handshake failure is recorded without a retry; this branch must come
				// before the generic Exception branch, which would otherwise retry it.
				resultObject.setError(HttpResultObject.CONNECTION_FAILE);
			} else if (exception instanceof Exception) {// 其他异常 重试
				// Any remaining IOException is retried, including the InterruptedIOException
				// subtypes thrown by connect and read timeouts; with the 60 s timeouts, a server
				// that never answers can hold a request for about three minutes over three
				// attempts.
				flag = true;
			} else {// 其他异常 不用重试
				resultObject = new HttpResultObject<String>();
				resultObject.setError(HttpResultObject.CONNECTION_TIME_OUT, "\n"
						+ exception.toString());
			}
			// true makes the client resend the request; false lets the exception propagate out of
			// execute to the calling method's catch blocks.
			return flag;
		}
	};

	// Get方式
	public HttpResultObject<String> GetHttp(String url) {
		HttpResultObject<String> resultObject;
		StringBuilder builder = new StringBuilder();
		// The shared client is used, so the pool limits, the 60 s timeouts and the custom retry
		// handler all apply to this request.
		DefaultHttpClient client = getHttpClient();
		try {
			HttpGet myget = new HttpGet(url);
			myget.setHeader("Content-Type", "application/json");
			HttpResponse response = client.execute(myget);
			HttpEntity entity = response.getEntity();
			// A null entity or any status other than 200 returns null, not an error object; an
			// error body is consumed first so its pooled connection is released.
			if (null != entity
					&& 200 == response.getStatusLine().getStatusCode()) {
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				// readLine drops line terminators, so a body of "a\nb" is returned as "ab"; the
				// reader decodes with the platform default charset, not with the charset declared
				// by the response.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				resultObject = new HttpResultObject<String>();
				resultObject.setConnectionResult(builder.toString());
			} else {
				if (null != entity) {
					entity.consumeContent();
				}
				resultObject = new HttpResultObject<String>();
				resultObject.setError(HttpResultObject.CONNECTION_NETWORK_FAILE);
				return null;
			}
		} catch (HttpHostConnectException e) {
			// Every catch yields CONNECTION_FAILE, and only the first two also print a stack
			// trace. The narrower exception types must come before IOException and Exception, or
			// the compiler rejects the later catches as unreachable.
			e.printStackTrace();
			resultObject = new HttpResultObject<String>();
			resultObject.setError(HttpResultObject.CONNECTION_FAILE);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			resultObject = new HttpResultObject<String>();
			resultObject.setError(HttpResultObject.CONNECTION_FAILE);
		} catch (ClientProtocolException e) {
			resultObject = new HttpResultObject<String>();
			resultObject.setError(HttpResultObject.CONNECTION_FAILE);
		} catch (IOException e) {
			// Also reached when the retry handler declines a retry and its IOException propagates
			// out of execute.
			resultObject = new HttpResultObject<String>();
			resultObject.setError(HttpResultObject.CONNECTION_FAILE);
		} catch (Exception e) {
			resultObject = new HttpResultObject<String>();
			resultObject.setError(HttpResultObject.CONNECTION_FAILE);
		}
		return resultObject;
	}

	/***
	 * 
	 * 功能描述 POST方式访问网络数据。
	 */
	public HttpResultObject<String> PostHttp(String url,
			List<NameValuePair> params) {
		HttpResultObject<String> resultObject;
		StringBuilder builder = new StringBuilder();
		// Uses the same shared client as GetHttp, so the retry handler's rule for already-sent
		// entity requests applies to this POST.
		DefaultHttpClient client = getHttpClient();
		// android获取一个用于打开HttpPost连接的方法是：
		HttpPost post = new HttpPost(url);
		// This runs before the try, so a null params list throws NullPointerException to the
		// caller instead of producing an error result.
		Log.v("sss", params.toString());
		try {
			// android获取一个用于向HttpPost传送数据的方法：
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					CHARSET);

			// android获取一个用于向HttpPost传送数据的方法：
			post.setEntity(entity);
			// android获取一个用于接收HttpPost数据的方法：
			HttpResponse response = client.execute(post);
			// android获取一个读取服务器返回过来的数据的方法是：
			HttpEntity getEntity = response.getEntity();
			// Unlike GetHttp, the status code is not checked: any response that has a body,
			// including a 404 or 500 page, becomes a successful result holding that body; only a
			// missing entity is recorded as an error.
			if (null != getEntity) {
				InputStream content = getEntity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				resultObject = new HttpResultObject<String>();
				resultObject.setConnectionResult(builder.toString());
			} else {
				resultObject = new HttpResultObject<String>();
				resultObject.setError(HttpResultObject.CONNECTION_FAILE);
			}
		} catch (ConnectTimeoutException e) {
			// ConnectTimeoutException and ClientProtocolException are both IOExceptions; each
			// catch here gives the same CONNECTION_FAILE code, so the caller cannot tell them
			// apart.
			resultObject = new HttpResultObject<String>();
			resultObject.setError(HttpResultObject.CONNECTION_FAILE);

		} catch (ClientProtocolException e) {
			resultObject = new HttpResultObject<String>();
			resultObject.setError(HttpResultObject.CONNECTION_FAILE);
		} catch (IOException e) {
			resultObject = new HttpResultObject<String>();
			resultObject.setError(HttpResultObject.CONNECTION_FAILE);
		} catch (Exception e) {
			resultObject = new HttpResultObject<String>();
			resultObject.setError(HttpResultObject.CONNECTION_FAILE);
		}
		return resultObject;
	}

	public HttpResultObject<String> PostJSONHttp(String url, String json) {
		HttpResultObject<String> resultObject;
		StringBuilder builder = new StringBuilder();
		// A fresh client with library defaults is built per call, so the shared pool, the 60 s
		// timeouts and the custom retry handler do not apply here.
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		try {
			// A null json throws NullPointerException inside the try, and the final catch turns it
			// into a CONNECTION_FAILE result.
			StringEntity se = new StringEntity(json.toString(),
					"UTF-8");
			Log.v("result", "httpEntity1:" + url);
			post.setEntity(se);
			Log.v("result", "httpEntity2:" + json);
			post.setHeader("Content-Type", "application/json");
			HttpResponse response = client.execute(post);
			Log.v("result", "httpEntity3:" + json);
			HttpEntity getEntity = response.getEntity();
			// A response with no entity throws NullPointerException on this line, which the final
			// catch turns into CONNECTION_FAILE before the null test below is reached.
			Log.v("result", "httpEntity:" + getEntity.toString());
			if (null != getEntity) {
				InputStream content = getEntity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content, "UTF-8"), 8);
				String line = "";
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				Log.e("result", "httpEntity:" + builder.toString());
				resultObject = new HttpResultObject<String>();
				resultObject.setConnectionResult(builder.toString());
			} else {
				return null;
			}
		} catch (ConnectTimeoutException e) {
			resultObject = new HttpResultObject<String>();
			resultObject.setError(HttpResultObject.CONNECTION_FAILE);
		} catch (ClientProtocolException e) {
			resultObject = new HttpResultObject<String>();
			resultObject.setError(HttpResultObject.CONNECTION_FAILE);
		} catch (IOException e) {
			resultObject = new HttpResultObject<String>();
			resultObject.setError(HttpResultObject.CONNECTION_FAILE);
		} catch (Exception e) {
			resultObject = new HttpResultObject<String>();
			resultObject.setError(HttpResultObject.CONNECTION_FAILE);
		}
		return resultObject;
	}

	public HttpResultObject<String> getConnection(String urlString) {
		HttpResultObject<String> resultObject;
		// resultData starts empty and each line is appended without its terminator, so an empty
		// body gives a successful result holding "".
		String resultData = "";
		URL url;
		try {
			url = new URL(urlString);
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			// Both timeouts are 10 s, shorter than the shared client's 60 s, and this path has no
			// retry handler, so one failure ends the call.
			urlConn.setReadTimeout(10000);// 读取超时 单位毫秒
			urlConn.setConnectTimeout(10000);// 连接超时 单位毫秒
			urlConn.setRequestMethod("GET");
			urlConn.setUseCaches(false);
			urlConn.setInstanceFollowRedirects(true);
			urlConn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			urlConn.connect();// 连接，从上述至此的配置必须要在connect之前完成，
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));
			String inputLine = null;
			while (((inputLine = reader.readLine()) != null)) {
				resultData += inputLine;
			}
			reader.close();
			urlConn.disconnect();
			if (null != resultData) {
				resultObject = new HttpResultObject<String>();
				resultObject.setConnectionResult(resultData);
			} else {
				return null;
			}
		} catch (HttpHostConnectException e) {
			resultObject = new HttpResultObject<String>();
			resultObject.setError(HttpResultObject.CONNECTION_FAILE);
		} catch (ConnectTimeoutException e) {
			resultObject = new HttpResultObject<String>();
			resultObject.setError(HttpResultObject.CONNECTION_FAILE);
		} catch (MalformedURLException e) {
			// A string that new URL cannot parse lands here; it and every other failure give the
			// same CONNECTION_FAILE code.
			resultObject = new HttpResultObject<String>();
			resultObject.setError(HttpResultObject.CONNECTION_FAILE);
		} catch (IOException e) {
			resultObject = new HttpResultObject<String>();
			resultObject.setError(HttpResultObject.CONNECTION_FAILE);
		} catch (Exception e) {
			resultObject = new HttpResultObject<String>();
			resultObject.setError(HttpResultObject.CONNECTION_FAILE);

		}
		return resultObject;
	}

	public HttpResultObject<String> PostHttp(String url) {
		HttpResultObject<String> resultObject;
		StringBuilder builder = new StringBuilder();
		// Builds its own client with 30 s connect and read timeouts and sends no body. As in the
		// list-based PostHttp, any status with an entity counts as success, while a missing entity
		// returns null instead of an error object.
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
		HttpConnectionParams.setSoTimeout(httpParameters, 30000);
		HttpClient client = new DefaultHttpClient(httpParameters);
		HttpPost httpPost = new HttpPost(url);
		try {
			HttpResponse response = client.execute(httpPost);
			HttpEntity getEntity = response.getEntity();
			if (null != getEntity) {
				InputStream content = getEntity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				resultObject = new HttpResultObject<String>();
				resultObject.setConnectionResult(builder.toString());
			} else {
				return null;
			}
		} catch (ConnectTimeoutException e) {
			resultObject = new HttpResultObject<String>();
			resultObject.setError(HttpResultObject.CONNECTION_FAILE);

		} catch (ClientProtocolException e) {
			resultObject = new HttpResultObject<String>();
			resultObject.setError(HttpResultObject.CONNECTION_FAILE);
		} catch (IOException e) {
			resultObject = new HttpResultObject<String>();
			resultObject.setError(HttpResultObject.CONNECTION_FAILE);
		} catch (Exception e) {
			resultObject = new HttpResultObject<String>();
			resultObject.setError(HttpResultObject.CONNECTION_FAILE);
		}
		return resultObject;
	}

}
