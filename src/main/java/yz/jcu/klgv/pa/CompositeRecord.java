package yz.jcu.klgv.pa;

import lib.core.component.typed.TypedComponent;
import app.base.log.LogManager;
import lib.core.item.ItemFailure;
import lib.core.item.model.Payload;
import lib.core.codec.ByteCodec;
import lib.core.codec.CodecException;
import lib.core.serial.SerializationException;
import lib.core.record.spec.RecordDescriptor;
import lib.core.record.spec.RecordSpec;
import lib.core.record.model.Record;

import java.io.Serializable;

/**
 * CompositeRecord:  A record made of a payload, a typed child component and a label,
 * followed by a block of raw serialized data.
 */
public class CompositeRecord implements Record, Serializable {

    //-- Inner Data --
    private Payload payload;
    private TypedComponent child;
    private String label;

    private int size = 0;
    private byte [] data = new byte[0];

    //-- Messages --
    private static String [] messages;

    static {

        String [] encoded = new String [] {
            "",
            "",
            "",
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
                    mask = 56;
                    break;
                case 1:
                    mask = 10;
                    break;
                case 2:
                    mask = 116;
                    break;
                case 3:
                    mask = 33;
                    break;
                default:
                    mask = 79;
                    break;
            }

            chars[ n ] = ( char )( chars[ n ] ^ mask );

        }

        return ( new String( chars ).intern( ) );

    }
    
    /**
     * Default constructor.
     */
    public CompositeRecord( ) {

        //Set empty data elements.
        this.setPayload( null );
        this.setChild( null );
        this.setLabel( null );

    }

    /**
     * Standard constructor.
     *
     * @param p The payload.
     * @param t The child component.
     * @param l The label.
     * 
     */
    public CompositeRecord( Payload p, TypedComponent t, String l ) {
       this.setPayload( p );
       this.setChild( t );
       this.setLabel( l );
    }


    /**
     * Sets the Payload type.
     *
     * @param p The payload.
     *
     */
    public void setPayload( Payload p ) {
        this.payload = p;
    }

    /**
     * Gets the Payload type.
     * 
     */
    public Payload getPayload( ) {
        return ( this.payload );
    }

    /**
     * Sets the TypedComponent child.
     *
     * @param tc The TypedComponent.
     *
     */
    public void setChild( TypedComponent tc ) {
        this.child = tc;
    }

    /**
     * Gets the TypedComponent child.
     * 
     */
	public TypedComponent getChild() {
		return ( this.child );
	}


    /**
     * Sets the label.
     *
     * @param l The label to use.
     *
     */
    public void setLabel( String l ) {
        this.label = l;
    }

    /**
     * Gets the label.
     * 
     */
    public String getLabel( ) {
        return ( this.label );
    }



    /**
     * Sets the size of the local data.
     *
     * @param size The size to use.
     * 
     */
    public void setSize( int size ) {
        this.size = size;
    }

    /**
     * Returns the net data result size of this serialized data.
     * 
     */
    public int getTotalSize( ) {

        int totalSize = 0;

        //Add child size in bytes.
        if ( this.getChild( ) != null )
            totalSize += this.getChild( ).getSize( );

        //Add payload size in bytes.
        if ( this.getPayload( ) != null ) {

            try {

                totalSize += this.getPayload( ).getSize( );

            } catch ( ClassCastException cc ) {
                //Payload size is skipped.
            }

        }

        //Add local data size.
        totalSize += this.size;

        return ( totalSize );

    }


    /**
     * Returns the record specification.
     *
     * @returns The result is made of the payload's and child's items
     * and our label.
     * 
     */
    public RecordSpec toDescriptor( )
       throws ItemFailure {        
        return ( new RecordDescriptor( this.getPayload( ).createItem( ), 
             this.getChild( ).createComponent( ), this.getLabel( ) ) );
    }


    /**
     * Read serialized bytes.
     *
     * @param src  Source array to read from.
     * @param a_off off to be used in array.
     * 
     * @returns Returned bytes used.
     *
     */
    public int readFrom( byte[] src, int a_off )
            throws SerializationException {

        int bytesUsed = 0;

        //Read the child.
        if ( this.getChild( ) != null )
            bytesUsed += this.getChild( ).readFrom( src, a_off + bytesUsed );

        //Read the payload.
        if ( this.getPayload( ) != null )

            try {

                bytesUsed += this.getPayload( ).readFrom( src, a_off + bytesUsed );

            } catch ( ClassCastException cc ) {

                //Payload is skipped.
            }

        //Handle local data.
        try {
           this.data = ByteCodec.extract( src, ( a_off + bytesUsed ), this.size );
           bytesUsed += this.size;
        } catch ( CodecException ce ) {

            String message = CompositeRecord.messages[ 0 ] + ce.toString();
            throw new SerializationException( message );
        }
      
        return bytesUsed;

    }

    /**
     * Read serialized bytes.
     *
     * @param data  Source array to use.
     *
     * @returns bytes used.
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
     * @param a_off off to be used in array.
     *
     */
    public int writeTo( byte[] dst, int a_off )
            throws SerializationException {

        int bytesUsed = 0;

        //Write the child.
        if ( this.getChild( ) != null )
            bytesUsed += this.getChild( ).writeTo( dst, a_off + bytesUsed );

        //Write the payload.
        if ( this.getPayload( ) != null )

            try {

                bytesUsed += this.getPayload( ).writeTo( dst, a_off + bytesUsed );

            } catch ( ClassCastException cc ) {

                //Payload is skipped.
            }

        try {
            System.arraycopy( this.data, 0, dst, a_off + bytesUsed, this.data.length );
            bytesUsed += this.data.length;
        } catch( Exception e ) {

            String message = CompositeRecord.messages[ 2 ] + e.toString();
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

        int genSize = this.getTotalSize( );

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

        CompositeRecord rc = null;

        try {

            rc = ( CompositeRecord )super.clone( );

            //Handle special.
            if ( this.getLabel( ) != null )
                rc.setLabel( new String( this.getLabel( ) ) );

            //Handle others.
            if ( this.getPayload( ) != null )
                rc.setPayload( ( Payload )this.getPayload( ).clone( ) );

            if ( this.getChild( ) != null )
                rc.setChild( ( TypedComponent )this.getChild( ).clone( ) );

        } catch ( CloneNotSupportedException e ) {

            LogManager.getInstance( ).getFactory( ).getLogger( this.getClass( ).getName( ) )
                .error( CompositeRecord.messages[ 1 ] );
            rc = null;

        }

        return ( rc );

    }


}
