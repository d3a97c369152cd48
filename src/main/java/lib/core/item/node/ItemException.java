/*
 * Checked exception, carrying only a message, for a node that fails to create data.
 */
package lib.core.item.node;

/**
 * Thrown when a node cannot create its data.
 */
public class ItemException extends Exception {

    //-- Constructors --
    public ItemException( String message ) {
        super( message );
    }

}
