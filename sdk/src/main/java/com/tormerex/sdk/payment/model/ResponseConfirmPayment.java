/*
 * Response that holds one order id string on top of the inherited BaseResponse fields.
 */
package com.tormerex.sdk.payment.model;

import com.tormerex.sdk.base.BaseResponse;

public class ResponseConfirmPayment extends BaseResponse {
    String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
