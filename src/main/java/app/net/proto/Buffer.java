package app.net.proto;

import java.io.ByteArrayOutputStream;

/**
 * 消息缓冲
 *
 */
public class Buffer extends ByteArrayOutputStream {
}
