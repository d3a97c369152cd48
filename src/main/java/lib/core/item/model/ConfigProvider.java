package lib.core.item.model;

/**
 * A provider of template items.
 */
public interface ConfigProvider {
}
