/*
 * Holds inbox image settings that default to -1 and a date pattern for cards, for example "Jan 05,
 * 03:07 PM".
 */
package app.config;

public class InboxConfig {
    public int cardPlaceHolderImage = -1;
    public int inboxEmptyImage = -1;
    public String cardsDateFormat = "MMM dd, hh:mm a";

    @Override
    public String toString() {
        return "{\n\"cardPlaceHolderImage\": " + cardPlaceHolderImage + ",\n" +
            " \"inboxEmptyImage\": " + inboxEmptyImage + ",\n" +
            " \"cardsDateFormat\": \"" + cardsDateFormat + "\" ,\n" +
            '}';
    }
}
