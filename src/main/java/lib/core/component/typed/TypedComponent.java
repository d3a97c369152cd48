/*
 * Contract for a cloneable, byte-serializable child component whose createComponent builds its
 * object or throws ItemFailure.
 */
package lib.core.component.typed;

import lib.core.bytes.ByteSerializable;
import lib.core.item.ItemFailure;

/**
 * A serialized child component of a record; handed in by the caller.
 */
public interface TypedComponent extends ByteSerializable, Cloneable {

    Object clone( );

    Object createComponent( ) throws ItemFailure;

}
