package lib.core.item.node.data;

/**
 * The data a node creates.
 */
public interface ItemData {
}
