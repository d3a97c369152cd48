package lib.core.item.model;

/**
 * An item that can be copied.
 */
public interface ItemBase extends Cloneable {
}
