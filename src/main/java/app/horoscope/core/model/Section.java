package app.horoscope.core.model;

import java.util.List;

/**
 * One block of the features page: a heading, the product text, its list of lines and the wide
 * image (detail is the image URL, "" for none).
 */
public class Section {
    public String title;
    public String subtitle;
    public List<String> features;
    public String detail;

    public Section(String title, String subtitle, List<String> features, String detail) {
        this.title = title;
        this.subtitle = subtitle;
        this.features = features;
        this.detail = detail;
    }
}
