package app.item;

import lib.core.item.model.ItemLink;

/**
 * LinkImpl:  The factory's link template item.
 */
public class LinkImpl extends LinkedItem implements ItemLink {
}
