package lib.core.record.model;

/**
 * A provider of records.
 */
public interface RecordProvider {
}
