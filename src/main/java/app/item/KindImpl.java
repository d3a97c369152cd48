package app.item;

import lib.core.item.model.ItemSlot;

/**
 * KindImpl:  The factory's kind template item.
 */
public class KindImpl extends LinkedItem implements ItemSlot {
}
