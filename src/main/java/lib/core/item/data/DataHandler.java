/*
 * Holds an optional ItemData fixed at construction and returns it through DataHeader. The
 * no-argument constructor leaves it null, so getData then returns null.
 */
package lib.core.item.data;

import lib.core.item.node.data.ItemData;

/**
 * DataHandler:  A header holding a node's data, or none.
 */
public class DataHandler implements DataHeader {

    //-- Member Data --
    private ItemData data;

    //-- Constructors --
    public DataHandler( ) {
        this( null );
    }

    public DataHandler( ItemData data ) {
        this.data = data;
    }

    public ItemData getData( ) {
        return ( this.data );
    }

}
