/*
 * Puts together a ProtocolEngine from six codecs (secure, header, request, response, body and
 * trailer) and passes Transport's feed, poll, hasOutput and isDone straight to it. The constructor
 * registers each codec with a number and a SectionType. applyMessages then gives each codec its
 * message or payload from a MessageBundle, substituting an empty Message or Payload when a part is
 * missing. The request and response MessageSets share one Buffer. Within this class, applyMessages
 * is the only place that sets the codecs' messages and the secure codec's envelope.
 */
package app.net.session;

import app.base.log.LogManager;
import app.net.proto.Buffer;
import app.net.proto.Message;
import app.net.proto.Payload;
import app.net.proto.codec.message.HeaderSection;
import app.net.proto.codec.message.MessageSet;
import app.net.header.ResultEnvelope;
import app.net.header.SecureCodec;
import app.net.response.BodyCodec;
import app.net.response.TrailerCodec;

import common.net.log.Logger;
import common.net.transport.frame.engine.ProtocolEngine;
import common.net.transport.frame.FrameException;
import common.net.transport.frame.Transport;

/**
 * 通讯会话, 负责数据序列化与反序列化.
 * 该类非线程安全
 *
 */
public class ProtocolSession implements Transport {

    /** 消息头. */
    private HeaderSection header;

    /** 请求消息. */
    private MessageSet request;

    /** 响应消息. */
    private MessageSet response;

    /** 消息体. */
    private BodyCodec bodyCodec;

    /** 安全编码. */
    private SecureCodec secureCodec;

    /** 信封. */
    private TrailerCodec trailerCodec;


    /** 协议引擎. */
    private ProtocolEngine engine;


	/**
	 * 构造函数.
	 */
    public ProtocolSession() {
        if (logger == null) {
            // Static logger, created by the first instance only.
            logger = LogManager.getInstance().getFactory().getLogger(this.getClass().getName());
        }

        engine = new ProtocolEngine();

        // Starts with a null message; applyMessages replaces it.
        header = new HeaderSection(null, true);
        // One buffer is shared by request and response, so bytes held by one are visible to the
        // other.
        Buffer buffer = new Buffer();
        request = new MessageSet(buffer);
        response = new MessageSet(buffer);
        bodyCodec = new BodyCodec(null, true);
        secureCodec = new SecureCodec();
        trailerCodec = new TrailerCodec();

        // The values from this base are secure 10, body 9, trailer 9, header 8, request 7 and
        // response 6, so body and trailer share 9.
        int initialState = 10;
        engine.register(secureCodec, initialState, SectionType.SECURE);
        engine.register(header, initialState - 2, SectionType.HEADER);
        engine.register(request, initialState - 3, SectionType.REQUEST);
        engine.register(response, initialState - 4, SectionType.RESPONSE);
        engine.register(bodyCodec, initialState - 1, SectionType.BODY);
        engine.register(trailerCodec, initialState - 1, SectionType.TRAILER);
    }

    /**
     * 应用消息配置
     *
     * @param bundle 消息集合
     */
    public void applyMessages(MessageBundle bundle) {
        // With a null bundle no codec is changed and the envelope is not set.
        if (bundle == null) {
            // 未找到协议通道对应的消息集合
            logger.warn(messages[2]);
            return;
        }

        // A new envelope is made on each call and attached only at the end.
        ResultEnvelope envelope = new ResultEnvelope();

        // 取协议头消息
        if (bundle.getHeader() != null) {
            header.setMessage(bundle.getHeader());
        } else {
            // 服务上无协议通道对应的消息头包装对象
            logger.warn(messages[3]);

            // 加载默认的消息线
            header.setMessage(new Message());
            // Only the header switches to default mode here; the request and response fallbacks
            // get just an empty Message.
            header.useDefault();
        }

        // 取请求包消息
        if (bundle.getRequest() != null) {
            request.setMessage(bundle.getRequest());
        } else {
            // 服务上无协议通道对应的请求包包装对象
            logger.warn(messages[1]);

            // 加载默认的消息线
            request.setMessage(new Message());
        }

        // 取响应包消息
        if (bundle.getResponse() != null) {
            response.setMessage(bundle.getResponse());
        } else {
            // 服务上无协议通道对应的响应包包装对象
            logger.warn(messages[4]);

            // 加载默认的消息线
            response.setMessage(new Message());
        }

        // 取消息体消息
        if (bundle.getBody() != null) {
            bodyCodec.setPayload(bundle.getBody());
        } else {
            // 服务上无协议通道对应的消息体包装对象
            logger.warn(messages[0]);

            // 加载默认的消息线
            bodyCodec.setPayload(new Payload());
            // The body gets default mode on its fallback; the trailer fallback below does not.
            bodyCodec.useDefault();
        }

        // 取信封消息
        if (bundle.getTrailer() != null) {
            trailerCodec.setPayload(bundle.getTrailer());
        } else {
            // 服务上无协议通道对应的信封对象
            logger.warn(messages[0]);

            // 加载默认的消息线
            trailerCodec.setPayload(new Payload());
        }

        // Runs only after all five parts are set, because the null bundle returned early.
        secureCodec.setEnvelope(envelope);
    }

    @Override
    public void feed(byte[] data) throws FrameException {
        // No state checks here; the engine decides how the bytes are split across the registered
        // codecs.
        engine.feed(data);
    }

    @Override
    public byte[] poll(int limit) throws FrameException {
        return engine.poll(limit);
    }

    @Override
    public boolean hasOutput() {
        return engine.hasOutput();
    }

    @Override
    public boolean isDone() {
        return engine.isDone();
    }


    private static Logger logger;

    /** 错误信息. */
    private static String[] messages;

    static {
        // Log texts, chosen by index: 0 for a missing body or trailer, 1 for request, 2 for
        // bundle, 3 for header and 4 for response.
        messages =  new String[5];
        messages[0] = "".intern();
        messages[1] = "".intern();
        messages[2] = "".intern();
        messages[3] = "".intern();
        messages[4] = "".intern();
    }
}
