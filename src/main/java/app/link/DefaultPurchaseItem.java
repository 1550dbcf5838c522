/*
 * Empty implementation of the member-free PurchaseItem marker interface.
 */
package app.link;

public class DefaultPurchaseItem implements PurchaseItem {
}
