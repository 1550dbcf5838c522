package app.model2;

/**
 * A profile as saved with a report purchase; DailyHoroscopeDatabase.updatePurchaseReportType
 * matches purchase rows on the user fields and the report language.
 */
public class ProfileRecord {
    public String userName;
    public String userDob;
    public String userTob;
    public String userGender;
    public String userPlace;
    public String statusFlag;
    public String syncFlag;
    public String counter;
    public String language;
    public String reportLanguage;
    public String remarks;
}
