package app.item;

import lib.core.item.model.ItemSpec;

/**
 * ItemImpl:  The factory's item template item.
 */
public class ItemImpl extends LinkedItem implements ItemSpec {
}
