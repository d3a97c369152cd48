/*
 * Contract for a cloneable, byte-serializable node whose createData builds its data or throws
 * ItemException.
 */
package lib.core.item.node.tree;

import lib.core.bytes.ByteSerializable;
import lib.core.item.node.ItemException;

/**
 * A serialized node that an item wraps; handed in by the caller.
 */
public interface ItemNode extends ByteSerializable, Cloneable {

    Object clone( );

    Object createData( ) throws ItemException;

}
