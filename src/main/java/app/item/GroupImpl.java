package app.item;

import lib.core.item.model.ItemGroup;

/**
 * GroupImpl:  The factory's group template item.
 */
public class GroupImpl extends LinkedItem implements ItemGroup {
}
