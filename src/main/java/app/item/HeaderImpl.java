package app.item;

import lib.core.item.model.ItemKind;

/**
 * HeaderImpl:  The factory's head template item.
 */
public class HeaderImpl extends LinkedItem implements ItemKind {
}
