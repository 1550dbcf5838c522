package app.dranelia.model;

import app.dranelia.item.DraneliaListItem;

/**
 * Section title of the settings checklist; it has no check state.
 */
public class SettingsHeader implements DraneliaListItem {
    public String title;

    @Override
    public boolean isHeader() {
        return true;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void setChecked(boolean checked) {
    }

    @Override
    public String getName() {
        return title;
    }
}
