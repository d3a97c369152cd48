package app.net.header;

import app.net.proto.Message;

/**
 * 结果信封
 *
 */
public class ResultEnvelope extends Message {
}
