package com.dalbetra.baselib.entity;

/**
 * A finance calendar event; countryFlag is an image URL, time is in milliseconds, star is 1 to 5.
 */
public class FinanceCalendar {
    private String countryFlag;
    private long time;
    private String name;
    private String previous;
    private String affect;
    private int star;
    private String actual;

    public String getCountryFlag() {
        return countryFlag;
    }

    public long getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getPrevious() {
        return previous;
    }

    public String getAffect() {
        return affect;
    }

    public int getStar() {
        return star;
    }

    public String getActual() {
        return actual;
    }
}
