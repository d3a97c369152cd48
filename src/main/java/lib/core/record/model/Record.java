package lib.core.record.model;

/**
 * A record that can be copied.
 */
public interface Record extends Cloneable {
}
