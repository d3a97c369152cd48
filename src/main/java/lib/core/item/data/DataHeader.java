/*
 * Read access to an item's ItemData, which may be null.
 */
package lib.core.item.data;

import lib.core.item.node.data.ItemData;

/**
 * A header holding an item's data.
 */
public interface DataHeader {

    ItemData getData( );

}
