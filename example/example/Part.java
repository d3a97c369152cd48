/*
 * Part is a NamedBlob that also serves as an item node, a record payload or child, a typed
 * component and item data. createData returns the Part itself, so a node is its own data, while
 * createItem and createComponent both return its name.
 */
package example;

import app.blob.NamedBlob;
import lib.core.component.typed.TypedComponent;
import lib.core.item.model.Payload;
import lib.core.item.node.ItemException;
import lib.core.item.node.data.ItemData;
import lib.core.item.node.tree.ItemNode;

/**
 * Part:  A caller's serialized part, over a NamedBlob: the node of an item,
 * the payload or the child of a record, and the node's own data.
 */
public class Part extends NamedBlob implements ItemNode, Payload, TypedComponent, ItemData {

    public Part( String name, int size ) {
        // The same name is passed for both of NamedBlob's first two arguments, and the size is
        // applied again through setSize after construction.
        super( name, name, size );
        this.setSize( size );
    }

    public Object clone( ) {
        // The checked CloneNotSupportedException from super.clone is rethrown as an
        // IllegalStateException, so callers of clone need no try block.
        try {
            return ( super.clone( ) );
        } catch ( CloneNotSupportedException e ) {
            throw new IllegalStateException( e );
        }
    }

    public Object createData( ) throws ItemException {
        return ( this );
    }

    public Object createItem( ) {
        return ( this.getName( ) );
    }

    public Object createComponent( ) {
        return ( this.getName( ) );
    }

}
