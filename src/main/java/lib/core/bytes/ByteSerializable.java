/*
 * A contract for objects that report a byte size and copy themselves out of or into a caller's
 * array at a given offset, returning an int and reporting failures as a checked
 * SerializationException.
 */
package lib.core.bytes;

import lib.core.serial.SerializationException;

/**
 * An object that reads and writes itself as raw bytes.
 */
public interface ByteSerializable {

    int getSize( );

    int readFrom( byte [] src, int off ) throws SerializationException;

    int writeTo( byte [] dst, int off ) throws SerializationException;

}
