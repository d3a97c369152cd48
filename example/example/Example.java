/*
 * Drives the library end to end from main and prints one line per feature: byte blobs and items,
 * then the ItemFactory and RecordHolder singletons, checked for handing out distinct but equal
 * objects, then four transport exchanges. Each exchange builds two Transport ends and hands them
 * to pump, which moves frames between them until both are finished and quiet or a round limit is
 * reached. Results are read only after pump returns. bundle packs a five-element Message array
 * into a MessageBundle for the protocol-session run. ItemFactory, RecordHolder and ErrorMonitor
 * are reached through getInstance, so what they print depends on everything run earlier in the
 * same process.
 */
package example;

import java.util.Arrays;

import app.blob.NamedBlob;
import app.item.ItemFactory;
import app.item.ItemImpl;
import app.item.LinkedItem;
import app.net.handshake.HandshakeTask;
import app.net.handshake.SessionParams;
import app.net.header.RequestHeader;
import app.net.proto.Message;
import app.net.proto.Payload;
import app.net.proto.Reply;
import app.net.proto.monitor.ErrorMonitor;
import app.net.response.ResponseHeader;
import app.net.session.MessageBundle;
import app.net.session.ProtocolSession;
import common.net.transport.frame.FrameException;
import common.net.transport.frame.Transport;
import lib.core.record.spec.RecordSpec;
import net.melvilin.QueuedFrameChannel;
import net.valsarex.HandshakeSession;
import stubs.FrameServer;
import stubs.HandshakeServer;
import yz.jcu.klgv.pa.CompositeRecord;
import yz.jcu.klgv.pa.RecordHolder;

/**
 * Runs every job of the library once through its real classes and prints what came out.
 */
public class Example {

    /**
     * Moves frames both ways until both ends are done and quiet, in bounded rounds.
     */
    public static void pump( Transport a, Transport b ) throws FrameException {
        // The 100-round cap ends the loop even if an end never reports done, so a stuck exchange
        // returns instead of spinning. The stop test asks hasOutput as well as isDone because an
        // end can be finished while frames still wait in its output queue. On a FrameChannel,
        // hasOutput may itself run a step and produce output.
        for ( int round = 0; round < 100 && !( a.isDone( ) && b.isDone( ) && !a.hasOutput( ) && !b.hasOutput( ) ); round++ ) {
            while ( a.hasOutput( ) )
                b.feed( a.poll( Integer.MAX_VALUE ) );
            // The b-to-a pass runs only after a has been drained, so a reply written while b was
            // being fed goes back within the same round.
            while ( b.hasOutput( ) )
                a.feed( b.poll( Integer.MAX_VALUE ) );
        }
    }

    /**
     * A bundle of the header, request, response, body and trailer, in that order.
     */
    public static MessageBundle bundle( Message [] parts ) {
        // Needs at least five elements, and indices 3 and 4 must really be Payload instances, or
        // the casts throw ClassCastException. The array order must match the constructor order:
        // header, request, response, body, trailer.
        return ( new MessageBundle( parts[ 0 ], parts[ 1 ], parts[ 2 ], ( Payload )parts[ 3 ], ( Payload )parts[ 4 ] ) );
    }

    public static void main( String [] args ) throws Exception {

        //-- a block read at an offset and written back --
        NamedBlob blob = new NamedBlob( "blob", "value", 7 );
        // The size is set before the read. The source array has a 9 on each side of three middle
        // bytes, so the printed bytes show which range starting at offset 1 was taken.
        blob.setSize( 3 );
        blob.readFrom( new byte [] { 9, 1, 2, 3, 9 }, 1 );
        System.out.println( "NamedBlob read at offset 1: " + Arrays.toString( blob.toBytes( ) ) );

        //-- node and raw bytes --
        LinkedItem item = new LinkedItem( new Part( "node", 2 ) );
        item.setWeight( 3 );
        item.readFrom( new byte [] { 1, 2, 3, 4, 5 } );
        LinkedItem copy = ( LinkedItem )item.clone( );
        System.out.println( "LinkedItem weight " + item.getTotalWeight( ) + ", bytes " + Arrays.toString( item.toBytes( ) )
                + ", header holds the node: " + ( item.createHandler( ).getData( ) == item.getNode( ) )
                + ", clone equal with its own node: " + ( copy.equals( item ) && copy.getNode( ) != item.getNode( ) ) );

        //-- clones of a template --
        ItemImpl template = new ItemImpl( );
        template.setNode( new Part( "template", 1 ) );
        ItemFactory.getInstance( ).setItem( template );
        Object handed = ItemFactory.getInstance( ).getItem( );
        System.out.println( "ItemFactory hands out a copy: " + ( handed != template && handed.equals( template ) ) );

        //-- child, payload and raw bytes --
        CompositeRecord record = new CompositeRecord( new Part( "payload", 2 ), new Part( "child", 1 ), "label" );
        // Size 2 is set before readFrom from a five-byte array. The printed total size and bytes
        // show how the record combines its own size with those of its two Parts.
        record.setSize( 2 );
        record.readFrom( new byte [] { 5, 6, 7, 8, 9 } );
        RecordSpec spec = record.toDescriptor( );
        System.out.println( "CompositeRecord size " + record.getTotalSize( ) + ", bytes " + Arrays.toString( record.toBytes( ) )
                + ", descriptor " + spec.getItem( ) + "/" + spec.getComponent( ) + "/" + spec.getLabel( ) );

        //-- clones of the template record --
        RecordHolder.getInstance( ).setRecord( record );
        // The record is compared by its toBytes output, together with an identity check, to show
        // the holder returned a different object with the same content.
        CompositeRecord held = ( CompositeRecord )RecordHolder.getInstance( ).getRecord( );
        System.out.println( "RecordHolder hands out a copy: " + ( held != record
                && Arrays.equals( held.toBytes( ), record.toBytes( ) ) ) );

        //-- a request header sent by a frame session over queued frame channels --
        RequestHeader request = new RequestHeader( );
        request.setSequence( 42 );
        request.setFlags( 3 );
        request.setTimestamp( 1700000000000L );
        HandshakeSession session = new HandshakeSession( request );
        FrameServer server = new FrameServer( );
        // Each end is wrapped in a QueuedFrameChannel. pump drives only these wrappers, never the
        // session or the server directly.
        QueuedFrameChannel client = new QueuedFrameChannel( session );
        QueuedFrameChannel peer = new QueuedFrameChannel( server );
        pump( client, peer );
        // get(0) throws if no frame reached the server, so this line also checks that pump
        // delivered something.
        RequestHeader decoded = ( RequestHeader )server.getFrames( ).get( 0 );
        System.out.println( "RequestHeader bytes " + Arrays.toString( request.toBytes( ) ) );
        System.out.println( "QueuedFrameChannels done: " + ( client.isDone( ) && peer.isDone( ) ) + ", accepted: " + session.isSuccessful( )
                + ", server decoded sequence " + decoded.getSequence( ) + ", flags " + decoded.getFlags( )
                + ", timestamp " + decoded.getTimestamp( ) );

        //-- a key handshake against the handshake server --
        byte [] clientKey = "client-key".getBytes( );
        // getBytes uses the platform default charset. With these ASCII literals, both sides get
        // the same bytes on any usual platform.
        byte [] serverKey = "server-key".getBytes( );
        byte [] derivationKey = "derivation-key".getBytes( );
        HandshakeTask task = new HandshakeTask( );
        task.configure( new SessionParams( clientKey, serverKey, derivationKey ) );
        // The server's parameters mirror the task's: local and remote keys are swapped and the
        // derivation key is shared, so each side's remote key is the other side's local key.
        HandshakeServer handshakeServer = new HandshakeServer( new SessionParams( serverKey, clientKey, derivationKey ) );
        pump( task, handshakeServer );
        System.out.println( "HandshakeTask successful: " + task.isSuccessful( ) + ", server successful: " + handshakeServer.isSuccessful( )
                + ", equal session keys: " + Arrays.equals( task.getSessionKey( ), handshakeServer.getSessionKey( ) ) );

        //-- a bundle written out of one protocol session into another --
        String [] names = { "header", "request", "response", "body", "trailer" };
        // sent and arrived both put Payload at indices 3 and 4, as bundle requires. Only sent is
        // given data, so anything in arrived after pump must have come through the sessions.
        Message [] sent = { new Message( ), new Message( ), new Message( ), new Payload( ), new Payload( ) };
        Message [] arrived = { new Message( ), new Message( ), new Message( ), new Payload( ), new Payload( ) };
        for ( int n = 0; n < names.length; n++ )
            sent[ n ].setData( names[ n ].getBytes( ) );
        ProtocolSession sender = new ProtocolSession( );
        ProtocolSession receiver = new ProtocolSession( );
        sender.applyMessages( bundle( sent ) );
        receiver.applyMessages( bundle( arrived ) );
        pump( sender, receiver );
        StringBuilder parts = new StringBuilder( );
        // new String on a part whose data is still null throws NullPointerException, so this loop
        // needs every part to have arrived.
        for ( Message part : arrived )
            parts.append( ' ' ).append( new String( part.getData( ) ) );
        System.out.println( "ProtocolSession parts arrived:" + parts + ", both done: " + ( sender.isDone( ) && receiver.isDone( ) ) );

        //-- an error reply decoded with a listener --
        ResponseHeader response = new ResponseHeader( new Reply( 500, null ) );
        // Reply was built with a null body, so getBody must return a non-null body here for
        // setLength(64) to work.
        response.getReply( ).getBody( ).setLength( 64 );
        ResponseHeader decodedResponse = new ResponseHeader( new Reply( 0, null ) );
        Payload listener = new Payload( );
        // The listener is set before fromBytes, so it can be told of the decoded reply. getReply
        // stays null if it never is.
        decodedResponse.setListener( listener );
        decodedResponse.fromBytes( response.toBytes( ) );
        System.out.println( "ResponseHeader listener got " + listener.getReply( ).getCode( ) + " with length "
                + listener.getReply( ).getBody( ).getLength( ) + ", errors counted " + ErrorMonitor.getInstance( ).getErrorCount( )
                + ", sequence numbers " + response.getTimestamp( ) + ", " + decodedResponse.getTimestamp( ) );

    }

}
