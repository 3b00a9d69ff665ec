/*
 * Parses a two-item ListIap reply, binds it through PaymentRcvAdapter in a RecyclerView under
 * Robolectric, and checks each row's points and price text. It then checks taps: with no listener
 * a tap is only logged, and once a listener is set the tapped item is handed to it.
 */
package com.tormerex.sdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tormerex.sdk.R;
import com.tormerex.sdk.payment.adapter.PaymentRcvAdapter;
import com.tormerex.sdk.payment.model.IapItem;
import com.tormerex.sdk.payment.model.ListIap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentRcvAdapterTest {

    @Test
    public void rowsShowPointsAndPriceAndTapHandsTheItemOn() {
        // Only the data list is used, so status and bonus_message just show that the reply parses
        // with them present.
        ListIap reply = new Gson().fromJson("{\"status\":\"success\",\"bonus_message\":\"x2\",\"data\":["
                + "{\"point\":\"100 KNB\",\"price\":\"20000\",\"image\":\"http://127.0.0.1:9/a.png\"},"
                + "{\"point\":\"600 KNB\",\"price\":\"1200000\",\"image\":\"\"}]}", ListIap.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        PaymentRcvAdapter adapter = new PaymentRcvAdapter(reply.getData(), activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Measuring and laying out by hand makes the RecyclerView create and bind its rows without
        // a real screen.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // Runs the work still queued on the main looper, so the rows are final before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.getChildCount());
        assertEquals("100 KNB", text(list, 0, R.id.text_paymment));
        // Prices come out with dot grouping: 20000 becomes "20.000" and 1200000 becomes
        // "1.200.000".
        assertEquals("20.000", text(list, 0, R.id.prime_payment));
        assertEquals("600 KNB", text(list, 1, R.id.text_paymment));
        assertEquals("1.200.000", text(list, 1, R.id.prime_payment));

        // with no listener a tap is only logged
        list.getChildAt(1).performClick();
        assertEquals(1, ShadowLog.getLogsForTag("sdkdevclickItem").size());

        final List<IapItem> clicked = new ArrayList<>();
        adapter.setmAdapterListener(new PaymentRcvAdapter.ClickItem() {
            @Override
            public void itemclickPayment(IapItem iapItem) {
                clicked.add(iapItem);
            }
        });
        list.getChildAt(1).performClick();
        assertEquals(1, clicked.size());
        // assertSame proves that the listener receives the reply's own second item object.
        assertSame(reply.getData().get(1), clicked.get(0));
    }

    /**
     * The child index matches the item position here because both rows are laid out from the top
     * and the list never scrolls.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
