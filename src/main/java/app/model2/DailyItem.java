package app.model2;

/**
 * The two constructors fill different fields, so third, fourth, eighth and tenth mean different
 * things depending on which constructor built the item.
 */
public class DailyItem {
    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;
    public String sixth;
    public String seventh;
    public String eighth;
    public String ninth;
    public String tenth;

    public DailyItem(
            String email,
            String profile_name,
            String localenDate,
            String displayType,
            String sign_id,
            String sign_name,
            String section_id,
            String section_name,
            String notification_title,
            String notification_message,
            String id
    ) {
        // displayType is not stored; email through id fill first through tenth in order.
        this.first = email;
        this.second = profile_name;
        this.third = localenDate;
        this.fourth = sign_id;
        this.fifth = sign_name;
        this.sixth = section_id;
        this.seventh = section_name;
        this.eighth = notification_title;
        this.ninth = notification_message;
        this.tenth = id;
    }

    public DailyItem(String id, String product_name, String profilename, String date, String reportlink) {
        // Only first, third, fourth, eighth and tenth are set here; the rest stay null.
        this.first = id;
        this.eighth = product_name;
        this.third = profilename;
        this.fourth = date;
        this.tenth = reportlink;
    }
}
