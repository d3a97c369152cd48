package lib.core.item.model;

/**
 * A kind of item the factory hands out.
 */
public interface ItemGroup {
}
