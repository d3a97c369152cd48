/*
 * Range helpers for raw byte arrays that report a bad range as a checked CodecException.
 */
package lib.core.codec;

import java.util.Arrays;

/**
 * ByteCodec:  Helpers for raw byte ranges.
 */
public class ByteCodec {

    /**
     * Copies a range out of an array.
     *
     * @param src The source array.
     * @param off Offset of the range.
     * @param len Length of the range.
     *
     * @returns A copy of the range.
     *
     */
    public static byte [] extract( byte [] src, int off, int len )
            throws CodecException {

        // Example: with a 5-byte source, off 3 and len 3 give an end of 6, past the 5 bytes, so
        // this throws. off 2 and len 3 end exactly at 5 and pass.
        if ( ( off < 0 ) || ( len < 0 ) || ( off + len > src.length ) )
            throw new CodecException( "range " + off + "+" + len + " outside " + src.length + " bytes" );

        // The result is a new array, so later changes to src do not reach it.
        return ( Arrays.copyOfRange( src, off, off + len ) );

    }

}
