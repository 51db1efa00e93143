/*
 * Carries one store product's id, display price, amount in micros and currency code; only the id
 * and the price can be read back.
 */
package com.telmelor.lib.bean;

/**
 * One store product with its price, as Google Play lists it.
 */
public class GoogleProductInfo {

    private String productId;
    private String price;
    /**
     * Micros are millionths of the currency unit, so 1990000 means 1.99.
     */
    private long price_amount_micros;
    private String price_currency_code;

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public void setPrice_amount_micros(long price_amount_micros) { this.price_amount_micros = price_amount_micros; }
    public void setPrice_currency_code(String price_currency_code) { this.price_currency_code = price_currency_code; }
}
