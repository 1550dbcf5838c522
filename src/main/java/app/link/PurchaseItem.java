/*
 * Marker type with no members, implemented by DefaultPurchaseItem.
 */
package app.link;

public interface PurchaseItem {
}
