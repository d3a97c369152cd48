/*
 * Checked exception, carrying only a message, for bytes that fail to decode.
 */
package lib.core.codec;

/**
 * Thrown when a range of bytes cannot be decoded.
 */
public class CodecException extends Exception {

    //-- Constructors --
    public CodecException( String message ) {
        super( message );
    }

}
