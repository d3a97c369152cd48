/*
 * Checked exception, carrying only a message, for buffer reads or writes that fail.
 */
package lib.core.serial;

/**
 * Thrown when data cannot be read from or written to a buffer.
 */
public class SerializationException extends Exception {

    //-- Constructors --
    public SerializationException( String message ) {
        super( message );
    }

}
