/*
 * Mirrors one row of the market list as six read-only text fields filled by Gson. Gson maps JSON
 * keys to field names, so the underscored names must match the keys exactly; a renamed field would
 * simply stay null.
 */
package com.dalbetra.baselib.entity;

/**
 * A coin of the market list; the numbers arrive as text.
 */
public class SDMarketBean {
    private String fullname;
    private String vol;
    private String change_percent;
    private String market_value;
    private String current_price;
    private String supply;

    public String getFullname() {
        return fullname;
    }

    public String getVol() {
        return vol;
    }

    public String getChange_percent() {
        return change_percent;
    }

    public String getMarket_value() {
        return market_value;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public String getSupply() {
        return supply;
    }
}
