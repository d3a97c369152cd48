/*
 * Read access to a record's item, component and label.
 */
package lib.core.record.spec;

/**
 * The specification of a record: its item, component and label.
 */
public interface RecordSpec {

    Object getItem( );

    Object getComponent( );

    String getLabel( );

}
