package app.item;

import lib.core.item.ItemFailure;
import lib.core.item.model.ItemBase;
import lib.core.item.data.DataHandler;
import lib.core.item.data.DataHeader;
import lib.core.item.node.ItemException;
import lib.core.item.node.tree.ItemNode;
import lib.core.item.node.data.ItemData;
import lib.core.codec.ByteCodec;
import lib.core.codec.CodecException;
import app.base.log.LogManager;
import lib.core.serial.SerializationException;

/**
 * LinkedItem:  An item wrapping an optional node, followed by a block of
 * raw serialized data.
 */
public class LinkedItem implements ItemBase {

    //Inner node.
    private ItemNode node = null;


    //-- equals --
    public boolean equals( Object obj ) {

        if ( obj == null )
            return ( false );

        boolean rc;

        try {

            LinkedItem other = (LinkedItem)obj;

            rc = ( ( (this.getNode( ) == null) &&
                    (other.getNode( ) == null) )
                    || ( (this.getNode( ) != null) && (this.getNode( ).equals( other.getNode( ) )) ) );

        } catch (ClassCastException cc ) {
            rc = false;
        }


        return (rc);
    }
            

    //Local weight
    private int weight = 0;
    //Local decoded.
    private byte [] bytes = new byte[ 0 ];

    //-- Messages --
    private static String [] messages;

    static {

        String [] encoded = new String [] {
            "",
            "",
            "",
            "",
            ""
        };

        messages = new String [ encoded.length ];
        for ( int n = 0; n < encoded.length; n++ )
            messages[ n ] = decode( encoded[ n ] );

    }

    /**
     * Reverses the character masking applied to the message table.
     *
     * @param s The masked text.
     *
     * @returns The unmasked, interned text.
     *
     */
    private static String decode( String s ) {

        char [] chars = s.toCharArray( );

        for ( int n = 0; n < chars.length; n++ ) {

            int mask;

            switch ( n % 5 ) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 119;
                    break;
                case 2:
                    mask = 50;
                    break;
                case 3:
                    mask = 127;
                    break;
                default:
                    mask = 44;
                    break;
            }

            chars[ n ] = ( char )( chars[ n ] ^ mask );

        }

        return ( new String( chars ).intern( ) );

    }

    /**
     * Default constructor.
     */
    public LinkedItem( ) {
        this( null );
    }

    /**
     * Standard constructor.
     */
    public LinkedItem( ItemNode n ) {
        this.setNode( n );
    }

    /**
     * Sets our node.
     */
    public void setNode( ItemNode n ) {
        this.node = n;
    }

    /**
     * Gets our node.
     */
    public ItemNode getNode( ) {
        return ( this.node );
    }

    /**
     * Creates the data header from the node's data, or an empty
     * header when there is no node.
     * 
     * @returns The new header.
     *
     */
    public DataHeader createHandler( )
       throws ItemFailure {
 
       DataHeader result = null;

       //No node: empty header.
       if ( getNode( ) == null ) {
           result = new DataHandler( );
       } else {

           try {
               result = new DataHandler( ( ItemData )this.getNode( ).createData( ) );
           } catch ( ItemException ie ) {
               //Throw ourselves up as an ItemFailure.
               throw new ItemFailure( LinkedItem.messages[ 0 ], ie );
           } catch ( ClassCastException cc ) {
              throw new ItemFailure( LinkedItem.messages[ 1 ], cc );
           }

       }

       return ( result );
    }



    /**
     * Sets the local weight, this should match the data this
     * will encode/decode up to. 
     *
     * @param w The weight to use.
     *
     */
    public void setWeight( int w ) {
        this.weight = w;
    }


    /**
     * Returns the net weight of this serialized data.
     * 
     * @returns the total in bytes.
     *
     */
    public int getTotalWeight( ) {

        int totalSize = 0;

        //Add this element.
        totalSize += this.weight;

        //Add node size.
        if ( this.getNode( ) != null )
            totalSize += this.getNode( ).getSize( );

        //Provide result.
        return ( totalSize );

    }


    /**
     * Read serialized bytes.
     *
     * @param src  Source array to use.
     * @param a_off Offset within array.
     * 
     * @returns Returned bytes used.
     *
     */
    public int readFrom( byte[] src, int a_off )
            throws SerializationException {

        int bytesUsed = 0;

        //Check data.
        if ( this.getNode( ) != null )
            bytesUsed += this.getNode( ).readFrom( src, a_off + bytesUsed );


        //Handle local data.
        try {
           this.bytes = ByteCodec.extract( src, ( a_off + bytesUsed ), this.weight );
           bytesUsed += this.weight;
        } catch ( CodecException ce ) {
            throw new SerializationException( LinkedItem.messages[ 4 ] + ce.toString() );
        }
        
      
        return ( bytesUsed );

    }

    /**
     * Read serialized bytes.
     *
     * @param data  Source array to use.
     *
     * @returns bytesUsed.
     *
     */
    public int readFrom( byte[] data )
            throws SerializationException {

        return ( this.readFrom( data, 0 ) );

    }

    /**
     * Write the serialized data.
     *
     * @param dst  Target array to write to.
     * @param a_off Offset within array.
     *
     */
    public int writeTo( byte[] dst, int a_off )
            throws SerializationException {

        int bytesUsed = 0;

        //Check data.
        if ( this.getNode( ) != null )
            bytesUsed += this.getNode( ).writeTo( dst, a_off + bytesUsed );

        //Handle local data.
        try {
            System.arraycopy( this.bytes, 0,
                              dst, a_off + bytesUsed,
                              this.bytes.length );
            bytesUsed += this.bytes.length;
        } catch( Exception e ) {

            String message = LinkedItem.messages[ 3 ] + e.toString();
            throw new SerializationException( message );
        }

        return ( bytesUsed );

    }

    /**
     * Write the serialized data.
     *
     * @param dst  Target array to write to.
     *
     */
    public int writeTo( byte [] dst )
        throws SerializationException {

        return ( this.writeTo( dst, 0 ) );

    }

    /**
     * Gets this type as a raw array of bytes.
     *
     * @returns This object serialized as bytes.
     *
     */
    public byte [] toBytes( )
            throws SerializationException {

        int genSize = this.getTotalWeight( );

        //Check for null state.
        if ( genSize == 0 ) {

            //Return zero-element.
            return ( new byte[ 0 ] );

        }

        //Provide scratchpad.
        byte [] buf = new byte[ genSize ];

        //Request actual data used.
        int tempSize = this.writeTo( buf, 0 );

        //Attempt a trim.
        if ( tempSize < buf.length ) {

            //Reduce array directly.
            byte[] temp = new byte[ tempSize ];
            System.arraycopy( buf, 0, temp, 0, tempSize );

            buf = temp;

        }

        //Provide final result.
        return ( buf );

    }

    /**
     * Implements a deep cloning for each component.
     * 
     */
    public Object clone( ) {

        LinkedItem rc = null;

        try {

            rc = (LinkedItem )super.clone( );

            if ( this.getNode( ) != null )
                rc.setNode( (ItemNode)this.getNode( ).clone( ) );

        } catch ( CloneNotSupportedException e ) {

            LogManager.getInstance( ).getFactory( ).getLogger( this.getClass( ).getName( ) )
                .error( LinkedItem.messages[ 2 ] );
            rc = null;

        }

        return ( rc );

    }


}
