/*
 * Runs a connection handshake as a resumable state machine: each advance call re-enters
 * runStateMachine, which falls through its cases from the saved state until it has to wait for
 * input. It writes a start frame, then feeds incoming frames to a Handshake and writes its output
 * until it reports done. It then sends the local key encrypted under the handshake's shared key
 * and derives a session key from the local key, remote key and shared key. Finally it pumps raw
 * bytes through a SecureChannel built on the key exchange and the session cipher. configure
 * supplies the keys, and each failure marks the task finished and unsuccessful and parks it in
 * state 9, which no case handles.
 */
package app.net.handshake;

import app.base.log.LogManager;
import app.net.proto.codec.crypto.SessionCipher;

import common.net.crypto.CryptoException;
import common.net.crypto.DataCipher;
import common.net.log.Logger;
import common.net.transport.frame.exchange.KeyExchange;
import common.net.transport.frame.handshake.Handshake;
import common.net.transport.frame.FrameException;
import common.net.transport.frame.FrameChannel;
import common.net.transport.frame.SecureChannel;

/**
 * 握手任务
 *
 */
public class HandshakeTask extends FrameChannel {

	/** 状态机状态. */
	private int state;

	/** 协议握手. */
	private Handshake handshake;

	/** 密钥交换. */
	private KeyExchange keyExchange;

	/** 交换缓存缓冲的报文通道. */
	private SecureChannel channel;

	/** 协议数据解密. */
	private DataCipher input;

	/** 当前服务会话参数. */
	private SessionParams params;

	/** 密钥交换的本端密钥. */
	private byte[] localKey;

	/** 密钥交换的远端密钥. */
	private byte[] remoteKey;

	/** 会话密钥. */
	private byte[] sessionKey;

	private boolean pending;

	/** 被启动. */
	private boolean started = true;


	public HandshakeTask() {
		// The logger is static and shared by all instances, so only the first constructor creates
		// it.
		if (logger == null) {
			logger = LogManager.getInstance().getFactory().getLogger(getClass().getName());
		}

		// State 1 is the entry point; runStateMachine moves it forward one step at a time.
		state = 1;

		keyExchange = new KeyExchange();
	}

	/**
	 * 配置
	 *
	 * @param params 会话参数
	 */
	public void configure(SessionParams params) {
		this.params = params;
		this.localKey = params.getLocalKey();
		this.remoteKey = params.getRemoteKey();
		byte[] kdk = params.getDerivationKey();
		// The keys are kept in fields because states 4 and 5 reuse them; params must be non-null.
		keyExchange.init(this.localKey, this.remoteKey, kdk);
	}

	/**
	 * 返回会话密钥
	 *
	 * @return 会话密钥
	 */
	public byte[] getSessionKey() {
		return this.sessionKey;
	}

	@Override
	protected int advance() throws FrameException {
		// Each call resumes from wherever the previous call stopped.
		runStateMachine(0);
		return 0;
	}

	/**
	 * 执行握手状态机
	 *
	 * @param token 令牌
	 * @throws FrameException 如果执行错误
	 */
	public synchronized void runStateMachine(int token) throws FrameException {
		// There is no break between cases, so one call runs as many steps as it can; state 9
		// matches no case and does nothing.
		switch (state) {
		case 1:
			// 开始握手
			write(HandshakeConstants.START_FRAME);

			state = 2;
		case 2:
			handshake = new Handshake();
			state = 3;
		case 3:
			// A frame is fed only if one has fully arrived, and the poll then drains all pending
			// handshake output at once.
			if (!handshake.isDone()) {
				// 等待握手数据
				if (hasFrame()) {
					byte[] data = readFrame();
					handshake.feed(data);
				}

				// 输出
				byte[] data = handshake.poll(handshake.getOutputSize());
				if (data.length > 0) {
					write(data);
					flush();
				}
			}

			// Checked again because feeding the frame above may have completed the handshake
			// during this same call.
			if (!handshake.isDone()) {
				break;
			}

			if (!handshake.isSuccessful()) {
				// 握手失败
				logger.warn(messages[2]);

				setFinished(true);
				setSuccessful(false);

				state = 9;
				break;
			}

			state = 4;
		case 4:
			// Without a local key, for example before configure, the machine stays in state 4 and
			// retries on every call.
			if (localKey == null) {
				break;
			}

			// 发送加密后的本端密钥
			try {
				// The shared key exists only after a successful handshake, which is why this step
				// follows state 3.
				SessionCipher cipher = new SessionCipher(handshake.getSharedKey());
				byte[] secPublicKey = cipher.encrypt(localKey);
				write(secPublicKey);
				flush();
			} catch (CryptoException cause) {
				setFinished(true);
				setSuccessful(false);
				// The terminal state is set before throwing, so later calls do nothing.
				state = 9;

				throw new FrameException(cause.toString(), cause);
			}

			state = 5;
		case 5:
			// 生成会话密钥
			SessionKeyGenerator skg = new SessionKeyGenerator();
			// The session key depends on both keys and the handshake's shared key, so both ends
			// must hold the same three values.
			sessionKey = skg.generate(localKey, remoteKey, handshake.getSharedKey());

			// 生成输入通道
			input = new SessionCipher(sessionKey);
			channel = new SecureChannel(keyExchange, input);

			pending = false;
			state = 6;
		case 6:
			if (!channel.isDone()) {
				// Unlike state 3, this reads every available byte rather than whole frames.
				if (available() > 0) {
					byte[] data = read(available());

					try {
						channel.feed(data);
					} catch (FrameException cause) {
						setFinished(true);
						setSuccessful(false);
						state = 9;
						// Leaves the switch with the task already failed and in state 9.
						break;
					}
				}

				// 输出数据包
				byte[] outData = channel.poll(channel.getOutputSize());
				if (outData.length > 0) {
					write(outData);
				}
			}

			// 通道完成
			if (channel.isDone()) {
				// A finished channel is not enough on its own; the key exchange result decides
				// success.
				if (keyExchange.isSuccessful()) {
					logger.info(messages[1]);

					setFinished(true);
					setSuccessful(true);
					state = 9;
				} else {
					logger.warn(messages[0]);

					setFinished(true);
					setSuccessful(false);
					state = 9;
				}
			}
			break;
		}
	}


	static private String[] messages;
	static private Logger logger;

	static {
		// Log texts, chosen by index: 0 for a failed key exchange, 1 for success, 2 for a failed
		// handshake.
		messages = new String[3];
		messages[0] = "".intern();
		messages[1] = "".intern();
		messages[2] = "".intern();
	}

}
