package app.blob;

import lib.core.bytes.ByteSerializable;
import lib.core.codec.ByteCodec;
import lib.core.codec.CodecException;
import lib.core.serial.SerializationException;

/**
 * A named value with a tag and a block of raw serialized data.
 */
public class NamedBlob implements ByteSerializable {

    //-- Member Data --
    private String name;
    private String value;
    private int tag;
    private int size = 0;
    private byte [] data = new byte[0];

    //-- Messages --
    private static String [] messages;

    static {

        String [] encoded = new String [] {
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
                    mask = 100;
                    break;
                case 1:
                    mask = 122;
                    break;
                case 2:
                    mask = 115;
                    break;
                case 3:
                    mask = 82;
                    break;
                default:
                    mask = 70;
                    break;
            }

            chars[ n ] = ( char )( chars[ n ] ^ mask );

        }

        return ( new String( chars ).intern( ) );

    }

    /**
     * Standard constructor.
     *
     * @param name   The name field.
     * @param value  The value field.
     * @param a_tag  The object tag.
     *
     */
    public NamedBlob( String name, String value, int a_tag ) {

        this.setName( name );
        this.setValue( value );
        this.setTag( a_tag );

    }    

    /** 
     * Sets the name of the object.
     *
     * @param a_name
     * 
     */ 
    public void setName( String a_name ) { 
        this.name = a_name;
    }   

    public String getName( ) { 
        return this.name;
    }   


    /** 
     * Sets the value of the object.
     *
     * @param a_value
     * 
     */ 
    public void setValue( String a_value ) { 
        this.value = a_value;
    }   

    public String getValue( ) { 
        return this.value;
    }   


    /** 
     * Sets the tag of the object.
     *
     * @param a_tag
     * 
     */ 
    public void setTag( int a_tag ) { 
        this.tag = a_tag;
    }   

    public int getTag( ) { 
        return this.tag;
    }   


    //-- equals --
    public boolean equals( Object obj ) {

        boolean result = false;

        try {

            NamedBlob rc = (NamedBlob)obj;

            result = ( ( rc != null )
                    && ( this.getName( ).equals( rc.getName( ) ) )
                    && ( this.getValue( ).equals( rc.getValue( ) ) )
                    && (this.getTag( ) == rc.getTag( )) );

        } catch( ClassCastException cce ) {

            //Indicate failure.
            result = false;

        }

        return ( result );

    }

    /**
     * Returns the size of the local data.
     *
     * @returns The size of this serialization.
     * 
     */
    public int getSize( ) { 
        return this.size;
    }


    /**
     * Sets the size of the local data.
     *
     * @param value The value to set.
     * 
     */
    public void setSize( int value ) { 
        this.size = value;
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

		try {
            this.data = ByteCodec.extract( src, ( a_off + bytesUsed ), this.size );
            bytesUsed += this.size;
        } catch ( CodecException ce ) {

            String message = NamedBlob.messages[ 0 ] + ce.toString();
            throw new SerializationException( message );
        }
      
        return bytesUsed;

    }

    /**
     * Read serialized bytes.
     *
     * @param data  Source array to use.
     *
     * @returns Returned bytes used.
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

        try {
            System.arraycopy( this.data, 0,
                              dst, a_off + bytesUsed,
                              this.data.length );
            bytesUsed += this.data.length;
        } catch( Exception e ) {

            String message = NamedBlob.messages[ 1 ] + e.toString();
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

        int genSize = this.getSize( );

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

}
