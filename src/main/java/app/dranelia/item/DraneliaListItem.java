package app.dranelia.item;

/**
 * One row of the muhurtha settings checklist: a section header or a checkable option.
 */
public interface DraneliaListItem {
    boolean isHeader();

    boolean isChecked();

    void setChecked(boolean checked);

    String getName();
}
