package app.dranelia.model;

import app.dranelia.item.DraneliaListItem;

/**
 * Checkable option of the settings checklist (a day period, a weekday or a kala).
 */
public class SettingsOption implements DraneliaListItem {
    public String title;
    public boolean checked;

    @Override
    public boolean isHeader() {
        return false;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String getName() {
        return title;
    }
}
