/*
 * Holds an order's id, product name and amount with no validation. The amount is a whole int,
 * unlike the price string in UserPayInfo.
 */
package com.jalrimex.slot.common.entry;

/**
 * An order as the game server issued it.
 */
public class ServerPayInfo {
    private String orderId;
    private String productName;
    private int amount;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
