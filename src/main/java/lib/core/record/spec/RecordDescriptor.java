/*
 * RecordSpec whose item, component and label are set only in the constructor and returned as the
 * same references. Nothing is checked or copied, so nulls pass straight through to the getters.
 */
package lib.core.record.spec;

/**
 * RecordDescriptor:  A fixed record specification.
 */
public class RecordDescriptor implements RecordSpec {

    //-- Member Data --
    private Object item;
    private Object component;
    private String label;

    //-- Constructors --
    public RecordDescriptor( Object item, Object component, String label ) {
        this.item = item;
        this.component = component;
        this.label = label;
    }

    public Object getItem( ) {
        return ( this.item );
    }

    public Object getComponent( ) {
        return ( this.component );
    }

    public String getLabel( ) {
        return ( this.label );
    }

}
