/*
 * Contract for a cloneable, byte-serializable record payload whose createItem may fail with
 * ItemFailure.
 */
package lib.core.item.model;

import lib.core.bytes.ByteSerializable;
import lib.core.item.ItemFailure;

/**
 * The serialized payload of a record; handed in by the caller.
 */
public interface Payload extends ByteSerializable, Cloneable {

    Object clone( );

    Object createItem( ) throws ItemFailure;

}
