/*
 * Immutable value holder for one subscription plan: fourteen string fields set once by the
 * constructor, readable both directly and through getters. equals, hashCode and toString each
 * cover all fourteen fields. A plan equals another only when every field matches, with two nulls
 * counting as equal. Adding or removing a field means updating the constructor, all three of these
 * methods and every caller that passes the positional arguments.
 */
package app.subscription.plans;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionMode {
    /**
     * Fields are public and final, so callers may read them directly; the getters below return the
     * same references.
     */
    public final String months;
    public final String title;
    public final String sunSign;
    public final String moonSign;
    public final String sookshmaPrana;
    public final String numerology;
    public final String mantra;
    public final String dailyPanchang;
    public final String monthlyHoroscopeReport;
    public final String yearlyHoroscopeReport;
    /**
     * Costs are kept as text exactly as passed; nothing here parses or compares them as numbers.
     */
    public final String curCost;
    public final String prevCost;
    public final String skuName;
    public final String subId;

    /**
     * Every argument is a positional String, so swapping two of them still compiles; check the
     * order against the field list when calling. No argument is checked, so any field may be null.
     */
    public SubscriptionMode(String months, String title, String sunSign, String moonSign, String sookshmaPrana, String numerology, String mantra, String dailyPanchang, String monthlyHoroscopeReport, String yearlyHoroscopeReport, String curCost, String prevCost, String skuName, String subId) {
        this.months = months;
        this.title = title;
        this.sunSign = sunSign;
        this.moonSign = moonSign;
        this.sookshmaPrana = sookshmaPrana;
        this.numerology = numerology;
        this.mantra = mantra;
        this.dailyPanchang = dailyPanchang;
        this.monthlyHoroscopeReport = monthlyHoroscopeReport;
        this.yearlyHoroscopeReport = yearlyHoroscopeReport;
        this.curCost = curCost;
        this.prevCost = prevCost;
        this.skuName = skuName;
        this.subId = subId;
    }

    public final String getCurCost() {
        return this.curCost;
    }

    public final String getDailyPanchang() {
        return this.dailyPanchang;
    }

    public final String getMantra() {
        return this.mantra;
    }

    public final String getMonthlyHoroscopeReport() {
        return this.monthlyHoroscopeReport;
    }

    public final String getMonths() {
        return this.months;
    }

    public final String getMoonSign() {
        return this.moonSign;
    }

    public final String getNumerology() {
        return this.numerology;
    }

    public final String getPrevCost() {
        return this.prevCost;
    }

    public final String getSkuName() {
        return this.skuName;
    }

    public final String getSookshmaPrana() {
        return this.sookshmaPrana;
    }

    public final String getSubId() {
        return this.subId;
    }

    public final String getSunSign() {
        return this.sunSign;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getYearlyHoroscopeReport() {
        return this.yearlyHoroscopeReport;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity gives true at once; otherwise the other object must be a SubscriptionMode and
        // every field must match.
        if (this != obj) {
            if (obj instanceof SubscriptionMode) {
                SubscriptionMode subscriptionModel = (SubscriptionMode) obj;
                // Intrinsics.areEqual is null-safe equality: true for two nulls, false when only
                // one side is null, otherwise String.equals, so null fields never throw.
                if (Intrinsics.areEqual(this.months, subscriptionModel.months) && Intrinsics.areEqual(this.title, subscriptionModel.title) && Intrinsics.areEqual(this.sunSign, subscriptionModel.sunSign) && Intrinsics.areEqual(this.moonSign, subscriptionModel.moonSign) && Intrinsics.areEqual(this.sookshmaPrana, subscriptionModel.sookshmaPrana) && Intrinsics.areEqual(this.numerology, subscriptionModel.numerology) && Intrinsics.areEqual(this.mantra, subscriptionModel.mantra) && Intrinsics.areEqual(this.dailyPanchang, subscriptionModel.dailyPanchang) && Intrinsics.areEqual(this.monthlyHoroscopeReport, subscriptionModel.monthlyHoroscopeReport) && Intrinsics.areEqual(this.yearlyHoroscopeReport, subscriptionModel.yearlyHoroscopeReport) && Intrinsics.areEqual(this.curCost, subscriptionModel.curCost) && Intrinsics.areEqual(this.prevCost, subscriptionModel.prevCost) && Intrinsics.areEqual(this.skuName, subscriptionModel.skuName) && Intrinsics.areEqual(this.subId, subscriptionModel.subId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // This is a 31-multiplier polynomial over all fields in declaration order, with a null
        // field contributing 0; int arithmetic wraps on overflow, which does not matter for
        // hashing. For example, all fields null gives 0, and only subId = "a" gives 97. Only
        // skuName = "a" gives 97 * 31 = 3007, because skuName's hash is multiplied by 31 once more
        // before subId is added.
        String monthsStr = this.months;
        int tailHash = 0;
        int hashMonths = (monthsStr != null ? monthsStr.hashCode() : 0) * 31;
        String titleStr = this.title;
        int hashTitle = (hashMonths + (titleStr != null ? titleStr.hashCode() : 0)) * 31;
        String sunSignStr = this.sunSign;
        int hashSunSign = (hashTitle + (sunSignStr != null ? sunSignStr.hashCode() : 0)) * 31;
        String moonSignStr = this.moonSign;
        int hashMoonSign = (hashSunSign + (moonSignStr != null ? moonSignStr.hashCode() : 0)) * 31;
        String sookshmaPranaStr = this.sookshmaPrana;
        int hashSookshmaPrana = (hashMoonSign + (sookshmaPranaStr != null ? sookshmaPranaStr.hashCode() : 0)) * 31;
        String numerologyStr = this.numerology;
        int hashNumerology = (hashSookshmaPrana + (numerologyStr != null ? numerologyStr.hashCode() : 0)) * 31;
        String mantraStr = this.mantra;
        int hashMantra = (hashNumerology + (mantraStr != null ? mantraStr.hashCode() : 0)) * 31;
        String dailyPanchangStr = this.dailyPanchang;
        int hashDailyPanchang = (hashMantra + (dailyPanchangStr != null ? dailyPanchangStr.hashCode() : 0)) * 31;
        String monthlyReportStr = this.monthlyHoroscopeReport;
        int hashMonthlyReport = (hashDailyPanchang + (monthlyReportStr != null ? monthlyReportStr.hashCode() : 0)) * 31;
        String yearlyReportStr = this.yearlyHoroscopeReport;
        int hashYearlyReport = (hashMonthlyReport + (yearlyReportStr != null ? yearlyReportStr.hashCode() : 0)) * 31;
        String curCostStr = this.curCost;
        int hashCurCost = (hashYearlyReport + (curCostStr != null ? curCostStr.hashCode() : 0)) * 31;
        String prevCostStr = this.prevCost;
        int hashPrevCost = (hashCurCost + (prevCostStr != null ? prevCostStr.hashCode() : 0)) * 31;
        String skuNameStr = this.skuName;
        int hashSkuName = (hashPrevCost + (skuNameStr != null ? skuNameStr.hashCode() : 0)) * 31;
        String subIdStr = this.subId;
        // subId comes last, so it is added without a trailing multiply; tailHash stays 0 when
        // subId is null.
        if (subIdStr != null) {
            tailHash = subIdStr.hashCode();
        }
        return hashSkuName + tailHash;
    }

    @Override
    public String toString() {
        // Labels are lowercased field names (sunsign, curcost, and so on) except subId. Values are
        // appended as they are, so a null field prints as "null".
        StringBuilder builder = new StringBuilder("SubscriptionMode(months=");
        builder.append(this.months);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", sunsign=");
        builder.append(this.sunSign);
        builder.append(", moonsign=");
        builder.append(this.moonSign);
        builder.append(", sookshmaprana=");
        builder.append(this.sookshmaPrana);
        builder.append(", numerology=");
        builder.append(this.numerology);
        builder.append(", mantra=");
        builder.append(this.mantra);
        builder.append(", dailypanchang=");
        builder.append(this.dailyPanchang);
        builder.append(", monthlyhoroscopereport=");
        builder.append(this.monthlyHoroscopeReport);
        builder.append(", yearlyhoroscopereport=");
        builder.append(this.yearlyHoroscopeReport);
        builder.append(", curcost=");
        builder.append(this.curCost);
        builder.append(", prevcost=");
        builder.append(this.prevCost);
        builder.append(", skuname=");
        builder.append(this.skuName);
        builder.append(", subId=");
        builder.append(this.subId);
        builder.append(")");
        return builder.toString();
    }
}
