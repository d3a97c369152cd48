/*
 * Wraps a Reply and encodes its header as 12 bytes: the reply code as a 4-byte int followed by the
 * body length as an 8-byte long. Decoding writes the code and length back into the same Reply. For
 * codes 500 and 400 it also passes a new Reply that shares the body to the listener, if one is
 * set, and reports the error to ErrorMonitor. Each instance takes its timestamp from a static
 * counter at construction.
 */
package app.net.response;

import app.base.log.LogManager;
import app.net.proto.DefaultBody;
import app.net.proto.Payload;
import app.net.proto.Reply;
import app.net.proto.monitor.ErrorMonitor;

import common.net.log.Logger;
import common.net.util.ByteUtils;
import net.valsarex.FrameSource;
import common.net.transport.frame.FrameException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 响应包头
 *
 */
public class ResponseHeader implements FrameSource {

	/** 当前包的序号. */
    private long timestamp;

	/** 响应对象. */
    private Reply reply;

    /** 错误的响应对象. */
    private Reply errorReply;

	/** 包传输监听器. */
	private Payload listener;


	/**
	 * 构造函数
	 *
	 * @param reply 响应
	 */
	public ResponseHeader(Reply reply) {
	    if (logger == null) {
	        // Static logger, created by the first instance only.
	        logger = LogManager.getInstance().getFactory().getLogger(this.getClass().getName());
	    }

		this.reply = reply;
		// reply must be non-null; a missing body is replaced so toBytes and fromBytes can call
		// getBody without a null check.
		if (this.reply.getBody() == null) {
		    this.reply.setBody(new DefaultBody());
		}
		this.listener = null;

        // The lock keeps two constructors from taking the same value; starting at Long.MIN_VALUE,
        // the first header gets MIN_VALUE and the next MIN_VALUE + 1.
        synchronized (sequenceLock) {
            this.timestamp = nextSequence;
            nextSequence++;
        }
	}

	/**
	 * 包传输监听器
	 *
	 * @param listener 监听器
	 */
	public void setListener(Payload listener) {
		// Null is ignored, so once set, a listener cannot be cleared through this method.
		if (listener != null) {
			this.listener = listener;
		}
	}

	/**
	 * 获取响应.
	 *
	 * @return 响应
	 */
	public Reply getReply() {
		return this.reply;
	}

	@Override
	public long getTimestamp() {
		return this.timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

    @Override
    public byte[] toBytes() throws FrameException {
        // 12 = 4 bytes of code + 8 bytes of body length, the same as size().
        ByteArrayOutputStream bos = new ByteArrayOutputStream(12);

        byte[] codeBytes = ByteUtils.intToBytes(this.reply.getCode());
        byte[] lengthBytes = ByteUtils.longToBytes(this.reply.getBody().getLength());

        bos.write(codeBytes, 0, codeBytes.length);
        bos.write(lengthBytes, 0, lengthBytes.length);

        return bos.toByteArray();
    }

    @Override
    public void fromBytes(byte[] data) throws FrameException {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        // The input must be exactly 12 bytes, or nothing in the reply is changed.
        if (bis.available() != 12) {
            throw new FrameException(errorMessage);
        }

        byte[] codeBytes = new byte[4];
        byte[] lengthBytes = new byte[8];

        bis.read(codeBytes, 0, 4);
        bis.read(lengthBytes, 0,8);

        this.reply.setCode(ByteUtils.bytesToInt(codeBytes));
        this.reply.getBody().setLength(ByteUtils.bytesToLong(lengthBytes));

        // 错误响应 500 / 400 通知监听器
        if (listener != null) {
            // The error reply shares the decoded body object, so the listener sees the length just
            // set.
            if (reply.getCode() == 500) {
                errorReply = new Reply(500, reply.getBody());
                listener.onReply(errorReply);
            } else if (reply.getCode() == 400) {
                errorReply = new Reply(400, reply.getBody());
                listener.onReply(errorReply);
            }
        }

        // Reported whether or not a listener is set, and after the listener has been called.
        if ((reply.getCode() == 500) || (reply.getCode() == 400)) {
            ErrorMonitor.getInstance().reportError();
        }
    }

    @Override
    public int size() {
        return 12;
    }


	static private Logger logger;

    static private String errorMessage;

	static {
	    errorMessage = "".intern();
	}


	static private long nextSequence;
	static private Object sequenceLock;

	static {
        nextSequence = Long.MIN_VALUE;
        // The lock is a new object held only in this field and used only by the constructor's
        // synchronized block.
        sequenceLock = new Integer(0);
	}

}
