package com.tormerex.sdk.payment.model;

import com.google.gson.annotations.SerializedName;

/**
 * One purchasable item of ListIap: the points it gives, its price and its image URL.
 */
public class IapItem {
    @SerializedName("point")
    private String point;

    @SerializedName("price")
    private String price;

    @SerializedName("image")
    private String image;

    public String getPoint() { return point; }

    public String getPrice() { return price; }

    public String getImage() { return image; }
}
