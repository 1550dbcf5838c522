/*
 * Plain holder pairing an integer code with a string value.
 */
package app.data.status;

public class StatusEntry {
    public int code;

    public String value;
}
