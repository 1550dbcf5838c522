/*
 * Holds five string fields, all null until a caller assigns them.
 */
package app.model2;

public class ProfileDetail {
    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;
}
