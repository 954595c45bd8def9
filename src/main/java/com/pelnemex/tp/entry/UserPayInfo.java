/*
 * Unlike the int amount in ServerPayInfo, price is kept as a String, so whoever reads it must
 * parse or check it.
 */
package com.pelnemex.tp.entry;

/**
 * What a user pays for.
 */
public class UserPayInfo {
    private String productName;
    private String price;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
