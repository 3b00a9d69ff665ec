/*
 * Wraps an order id that is set in the constructor and read back through getOrderId.
 */
package com.tormerex.sdk.payment.model;

public class SohaPaymentResult {
    String orderId;
    public SohaPaymentResult(String orderId){
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
