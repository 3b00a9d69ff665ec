/*
 * Response that carries a list of IapItem in data and a bonus message text, on top of
 * BaseResponse's inherited fields.
 */
package com.tormerex.sdk.payment.model;

import com.tormerex.sdk.base.BaseResponse;

import java.util.List;

public class ListIap extends BaseResponse {
    private List<IapItem> data;
    private String bonus_message;

    public String getBonus_message() {
        return bonus_message;
    }

    public List<IapItem> getData() {
        return data;
    }
}
