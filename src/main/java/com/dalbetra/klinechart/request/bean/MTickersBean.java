package com.dalbetra.klinechart.request.bean;

/**
 * A market ticker: m the market name, c the last price, h and l the 24h high and low, bigC the
 * change.
 */
public class MTickersBean {
    private String m;
    private double c;
    private double h;
    private double l;
    private double bigC;

    public String getM() {
        return m;
    }

    public double getC() {
        return c;
    }

    public double getH() {
        return h;
    }

    public double getL() {
        return l;
    }

    public double getBigC() {
        return bigC;
    }
}
