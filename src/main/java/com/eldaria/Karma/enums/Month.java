package com.eldaria.Karma.enums;

/**
 * Months with their number (1-12) and three-letter alias ("Jan").
 */
public enum Month {

    JANUARY(1, "Jan"), FEBRUARY(2, "Feb"), MARCH(3, "Mar"), APRIL(4, "Apr"), MAY(5, "May"), JUNE(6, "Jun"),
    JULY(7, "Jul"), AUGUST(8, "Aug"), SEPTEMBER(9, "Sep"), OCTOBER(10, "Oct"), NOVEMBER(11, "Nov"), DECEMBER(12, "Dec");

    private int mMonthNumber;

    private String mAliasName;

    Month(int monthNumber, String aliasName) {
        this.mMonthNumber = monthNumber;
        this.mAliasName = aliasName;
    }

    public int getMonthNumber() {
        return mMonthNumber;
    }

    public String getAliasName() {
        return mAliasName;
    }

    /**
     * Matches the first three letters ignoring case ("Jan", "JAN", "January"); null if none does.
     */
    public static Month getMonth(String alias) {
        if (alias == null || alias.length() < 3)
            return null;
        for (Month month : values()) {
            if (month.mAliasName.equalsIgnoreCase(alias.substring(0, 3)))
                return month;
        }
        return null;
    }

    /**
     * The month numbered 1 to 12; null otherwise.
     */
    public static Month getMonth(int monthNumber) {
        for (Month month : values()) {
            if (month.mMonthNumber == monthNumber)
                return month;
        }
        return null;
    }
}
