/*
 * Declaration order is the tie-break ProtocolEngine uses among sections of equal state, since
 * enums compare by ordinal: SECURE sorts first, TRAILER last.
 */
package app.net.session;

/**
 * 协议段类型, 同一状态的段按此顺序
 *
 */
public enum SectionType {
	SECURE, HEADER, REQUEST, RESPONSE, BODY, TRAILER
}
