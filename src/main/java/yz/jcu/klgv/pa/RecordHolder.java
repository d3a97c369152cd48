package yz.jcu.klgv.pa;

import lib.core.record.model.RecordProvider;
import lib.core.record.model.Record;

/**
 * RecordHolder:  Provides copies of a template CompositeRecord.
 */
public class RecordHolder implements RecordProvider {

    private CompositeRecord record;

    private static RecordHolder instance = new RecordHolder( );


    /**
     * Essentially, a singleton, use to get the shared holder.
     *
     */
     static public RecordHolder getInstance( ) {
        return ( instance );
     }
     

    /**
     * Gets the Record.
     *
     * Note:  Returns a clone of the template so that callers cannot
     *        change the stored state; without a template a new empty
     *        record is returned.
     * 
     */
    public Record getRecord( ) {

        Record rc = null;

        if ( this.record != null )
            rc = ( CompositeRecord )this.record.clone( );
        else
            rc = new CompositeRecord( );

        return ( rc );

    }

    /**
     * Sets the Record.
     *
     * @param rc The Record to set.
     *
     */
    public void setRecord( CompositeRecord rc ) {

        this.record = rc;

    }


}
