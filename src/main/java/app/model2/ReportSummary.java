/*
 * Holds three string fields, all null until a caller assigns them.
 */
package app.model2;

public class ReportSummary {
    public String first;
    public String second;
    public String third;
}
