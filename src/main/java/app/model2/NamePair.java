package app.model2;

/**
 * first and second hold the two names in constructor order.
 */
public class NamePair {
    public String first;
    public String second;

    public NamePair(String firstName, String secondName) {
        this.first = firstName;
        this.second = secondName;
    }
}
