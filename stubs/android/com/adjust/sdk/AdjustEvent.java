// Stand-in for the Adjust SDK's AdjustEvent: an event token with optional revenue.
package com.adjust.sdk;

public class AdjustEvent {
    private final String eventToken;
    private Double revenue;
    private String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        // Stores any amount and currency, including negative or empty values, whereas Adjust's
        // event rejects those.
        this.revenue = revenue;
        this.currency = currency;
    }

    public String getEventToken() {
        return eventToken;
    }

    /** null when no revenue was set. */
    public Double getRevenue() {
        return revenue;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public String toString() {
        return "AdjustEvent{" + eventToken + (revenue == null ? "" : ", " + revenue + " " + currency) + "}";
    }
}
