/*
 * Tests byte serialization and cloning of NamedBlob, LinkedItem and CompositeRecord, the
 * singletons ItemFactory and RecordHolder, which hand out clones of a template, and the error
 * raised on a short buffer. Part nodes are built with a name and a size. Each expected byte count
 * is the sum of the sizes or weights set on an object and its parts.
 */
package jobs;

import static org.junit.Assert.*;

import app.blob.NamedBlob;
import app.item.ItemFactory;
import app.item.LinkImpl;
import app.item.LinkedItem;
import example.Part;
import lib.core.item.ItemFailure;
import lib.core.item.node.ItemException;
import lib.core.record.spec.RecordSpec;
import lib.core.serial.SerializationException;
import org.junit.Test;
import yz.jcu.klgv.pa.CompositeRecord;
import yz.jcu.klgv.pa.RecordHolder;

public class SerializationTest {

    @Test
    public void namedBlobReadsAtOffsetAndWritesBack( ) throws Exception {
        NamedBlob blob = new NamedBlob( "n", "v", 1 );
        blob.setSize( 3 );
        // Reading from offset 1 takes the set size of 3 bytes, 5, 6 and 7, and returns that count.
        assertEquals( 3, blob.readFrom( new byte [] { 0, 5, 6, 7, 0 }, 1 ) );
        byte [] dst = new byte [ 4 ];
        // Writing at offset 1 fills positions 1 to 3 and leaves position 0 at zero.
        blob.writeTo( dst, 1 );
        assertArrayEquals( new byte [] { 0, 5, 6, 7 }, dst );
        assertArrayEquals( new byte [] { 5, 6, 7 }, blob.toBytes( ) );
        // Equality is expected to depend on the three constructor arguments, not on the bytes
        // read, since a fresh blob with the same arguments equals this one.
        assertEquals( new NamedBlob( "n", "v", 1 ), blob );
        assertNotEquals( new NamedBlob( "n", "v", 2 ), blob );
    }

    @Test
    public void linkedItemRoundTripsNodeAndWeightAndClonesDeep( ) throws Exception {
        Part node = new Part( "node", 2 );
        LinkedItem item = new LinkedItem( node );
        item.setWeight( 3 );
        // With a node of 2 and a weight of 3, the item is expected to read 2 + 3 = 5 bytes and
        // report a total weight of 5.
        assertEquals( 5, item.readFrom( new byte [] { 1, 2, 3, 4, 5 } ) );
        assertEquals( 5, item.getTotalWeight( ) );
        assertArrayEquals( new byte [] { 1, 2, 3, 4, 5 }, item.toBytes( ) );
        // The handler's data is expected to be the node object itself, by identity.
        assertSame( node, item.createHandler( ).getData( ) );
        LinkedItem copy = ( LinkedItem )item.clone( );
        assertEquals( item, copy );
        // The clone equals the original but holds its own copy of the node.
        assertNotSame( node, copy.getNode( ) );
        assertNotEquals( item, new LinkedItem( new Part( "other", 2 ) ) );
    }

    @Test
    public void linkedItemHeaderWithoutNodeIsEmptyAndFailingNodeGivesItemFailure( ) throws Exception {
        // Without a node the handler holds null data rather than throwing.
        assertNull( new LinkedItem( ).createHandler( ).getData( ) );
        LinkedItem failing = new LinkedItem( new Part( "bad", 0 ) {
            public Object createData( ) throws ItemException {
                throw new ItemException( "no data" );
            }
        } );
        // An ItemException from the node must come back wrapped in ItemFailure, with the original
        // as its cause.
        ItemFailure failure = assertThrows( ItemFailure.class, failing::createHandler );
        assertTrue( failure.getCause( ) instanceof ItemException );
    }

    @Test
    public void itemFactoryHandsOutClonesOfTheTemplate( ) {
        LinkImpl template = new LinkImpl( );
        template.setNode( new Part( "t", 1 ) );
        // ItemFactory is a shared singleton, so the template set here outlives the test unless it
        // is reset, as it is below.
        ItemFactory.getInstance( ).setLink( template );
        LinkImpl handed = ( LinkImpl )ItemFactory.getInstance( ).getLink( );
        assertNotSame( template, handed );
        assertEquals( template, handed );
        assertNotSame( template.getNode( ), handed.getNode( ) );
        ItemFactory.getInstance( ).setLink( null );
        // With no template the factory still hands out a LinkImpl, one without a node.
        assertNull( ( ( LinkImpl )ItemFactory.getInstance( ).getLink( ) ).getNode( ) );
    }

    @Test
    public void compositeRecordRoundTripsAndDescribesItself( ) throws Exception {
        CompositeRecord record = new CompositeRecord( new Part( "payload", 2 ), new Part( "child", 1 ), "label" );
        record.setSize( 2 );
        // A size of 2 plus a payload of 2 and a child of 1 gives the 5 bytes read and the total
        // size of 5.
        assertEquals( 5, record.readFrom( new byte [] { 5, 6, 7, 8, 9 } ) );
        assertEquals( 5, record.getTotalSize( ) );
        assertArrayEquals( new byte [] { 5, 6, 7, 8, 9 }, record.toBytes( ) );
        // The descriptor is expected to report the payload and the child by their names, "payload"
        // and "child", together with the label.
        RecordSpec spec = record.toDescriptor( );
        assertEquals( "payload", spec.getItem( ) );
        assertEquals( "child", spec.getComponent( ) );
        assertEquals( "label", spec.getLabel( ) );
        CompositeRecord copy = ( CompositeRecord )record.clone( );
        // The copy must own a distinct child yet encode to the same bytes.
        assertNotSame( record.getChild( ), copy.getChild( ) );
        assertArrayEquals( record.toBytes( ), copy.toBytes( ) );
    }

    @Test
    public void recordHolderHandsOutClonesOrANewRecord( ) throws Exception {
        CompositeRecord template = new CompositeRecord( new Part( "p", 1 ), new Part( "c", 1 ), "l" );
        // RecordHolder is also a shared singleton, so the template set here is cleared at the end.
        RecordHolder.getInstance( ).setRecord( template );
        CompositeRecord handed = ( CompositeRecord )RecordHolder.getInstance( ).getRecord( );
        assertNotSame( template, handed );
        assertNotSame( template.getPayload( ), handed.getPayload( ) );
        assertEquals( "l", handed.getLabel( ) );
        RecordHolder.getInstance( ).setRecord( null );
        // With no template, a new CompositeRecord with a null payload is handed out.
        assertNull( ( ( CompositeRecord )RecordHolder.getInstance( ).getRecord( ) ).getPayload( ) );
    }

    @Test
    public void bufferTooShortGivesSerializationException( ) {
        NamedBlob blob = new NamedBlob( "n", "v", 1 );
        blob.setSize( 4 );
        LinkedItem item = new LinkedItem( new Part( "node", 2 ) );
        item.setWeight( 2 );
        CompositeRecord record = new CompositeRecord( );
        record.setSize( 4 );
        // Three bytes are fewer than each object needs: the blob 4, the item 2 + 2 = 4, and the
        // record at least 4, so every read must throw SerializationException.
        byte [] shortBuffer = new byte [ 3 ];
        assertThrows( SerializationException.class, ( ) -> blob.readFrom( shortBuffer ) );
        assertThrows( SerializationException.class, ( ) -> item.readFrom( shortBuffer ) );
        assertThrows( SerializationException.class, ( ) -> record.readFrom( shortBuffer ) );
    }

}
