/*
 * Plain holder of a section title and content string; SubviewAdapter renders the content as HTML.
 */
package app.horoscope.model;

public class ContentItem {
    public String title;
    public String content;
}
