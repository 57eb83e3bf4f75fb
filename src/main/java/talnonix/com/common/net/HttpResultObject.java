/*
 * Holds the outcome of one request: setConnectionResult marks success and stores the payload,
 * while either setError marks failure, stores the code and derives a message from it. isConnection
 * tells which group of fields is meaningful. The message text comes from a fixed table of codes,
 * with an optional detail appended.
 */
package talnonix.com.common.net;

import talnonix.com.common.util.TextUtil;

/***
 * 
 * 功能描述 主要存放从网络上获取到的消息结果。
 * 
 */
public class HttpResultObject<Type> {
	public static final String NO_LOGIN_STR = "LOGIN_TIMEOUT";
	// 连接超时
	public static final int CONNECTION_TIME_OUT = 100;
	// 连接失败
	public static final int CONNECTION_FAILE = 101;
	// 用户错误
	public static final int CONNECTION_USER = 102;
	// 网络错误
	public static final int NO_NETWORK = 103;
	// 网络异常,请重试
	public static final int CONNECTION_NETWORK_FAILE = 104;
	// 你没有登录或登录超时
	public static final int NO_LOGIN = 105;
	/**
	 * Defaults to false, so a fresh object that was never filled reads as a failure with error
	 * code 0.
	 */
	private boolean connection;
	private String errorInfo;
	private int errorCode;
	private Type result;

	public boolean isConnection() {
		return connection;
	}

	public void setConnection(boolean connection) {
		this.connection = connection;
	}

	public String getErrorInfo() {
		// When no message is set, as TextUtil.isNull judges, a default network-error text is
		// stored and returned, and later calls then see that stored text.
		if (TextUtil.isNull(errorInfo)) {
			errorInfo = "网络异常！ ";
		}
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public Type getResult(Type resuType) {
		// A stored null is replaced by the fallback, which then sticks: getResult("a") on an empty
		// object returns "a", and a later getResult("b") still returns "a".
		if (result == null) {
			result = resuType;
		}
		return result;
	}

	public void setResult(Type result) {
		this.result = result;
	}

	public void setError(int errorCode, String errorInfo) {
		this.connection = false;
		this.errorCode = errorCode;
		this.errorInfo = this.getErrorString(errorCode, errorInfo);
	}

	public void setError(int errorCode) {
		this.connection = false;
		this.errorCode = errorCode;
		this.errorInfo = this.getErrorString(errorCode);
	}

	public void setConnectionResult(Type result) {
		this.connection = true;
		this.result = result;
	}

	public String getErrorString(int erroCode) {
		String codeString = "";
		// A code with no case, such as 0, gives an empty string.
		switch (erroCode) {
		case CONNECTION_TIME_OUT:
			codeString = "连接服务器超时,请稍后重试！";
			break;
		case CONNECTION_FAILE:
			codeString = "连接服务器失败，请稍后重试！";
			break;
		case CONNECTION_NETWORK_FAILE:
			codeString = "网络异常！请稍后重试！";
			break;
		case NO_LOGIN:
			codeString = "你没有登录或登录超时";
			break;

		case NO_NETWORK:
			codeString = "未找到网络，请检查网络！";
			break;
		case CONNECTION_USER:
			codeString = "出错了，";
			break;
		}
		return codeString;
	}

	public String getErrorString(int erroCode, String errorString) {
		String codeTempString = getErrorString(erroCode);
		// The detail is appended directly, so setError(CONNECTION_TIME_OUT, "\n" + e) gives the
		// timeout text, a newline and the exception text, and a null detail is appended as "null".
		String codeString = codeTempString + errorString;
		return codeString;
	}

}
