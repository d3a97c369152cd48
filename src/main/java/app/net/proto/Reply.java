/*
 * Mutable reply holding a status code and a body. The constructor and setBody both accept a null
 * body, so callers of getBody must allow for null.
 */
package app.net.proto;

/**
 * 响应
 *
 */
public class Reply {

	/** 状态码. */
	private int code;

	/** 响应体. */
	private DefaultBody body;

	public Reply(int code, DefaultBody body) {
		this.code = code;
		this.body = body;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public DefaultBody getBody() {
		return body;
	}

	public void setBody(DefaultBody body) {
		this.body = body;
	}

}
