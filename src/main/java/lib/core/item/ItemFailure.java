/*
 * Checked exception, with a message and a cause, raised when an item cannot be built.
 */
package lib.core.item;

/**
 * Thrown when an item cannot be created from its parts.
 */
public class ItemFailure extends Exception {

    //-- Constructors --
    public ItemFailure( String message, Throwable cause ) {
        super( message, cause );
    }

}
