/*
 * Presenter and view contract for payments. The presenter takes JSON bodies to load the IAP list,
 * start an IAP and handle a billing Purchase, and it sends tracking by order id. The view receives
 * the list with its bonus message, an order id for initIAPGG, the loading state, and notices for
 * failure, expired tokens, maintenance and completion.
 */
package com.tormerex.sdk.payment.presenter;

import com.android.billingclient.api.Purchase;
import com.tormerex.sdk.payment.model.IapItem;

import java.util.List;

import org.json.JSONObject;

public interface PaymentNewManager {
    interface Presenter {
        void onClickIAP(JSONObject body);
        void getListIap(final JSONObject body);
        void handlePurchase(final JSONObject body, final Purchase purchase);
        void sendTrackingPaymentFinish(String orderId);
        void sendTrackingIAPEnd(String orderId);
    }

    interface View {
        void onIAPFail();
        void showLoading(boolean isLoading);
        void returnListIap(List<IapItem> list, String bonus_message);
        void initIAPGG(String orderId);
        void showDone(String title);
        void showDialogTokenExpired(String token);
        void showDialogMaintenancePayment(String s);
    }
}
