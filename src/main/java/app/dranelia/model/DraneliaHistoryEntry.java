package app.dranelia.model;

/**
 * One saved muhurtha search in the history list; details is its periods as a JSON array string.
 */
public class DraneliaHistoryEntry {
    public String title, description, details;

    public DraneliaHistoryEntry(String title, String description, String details) {
        this.title = title;
        this.description = description;
        this.details = details;
    }
}
