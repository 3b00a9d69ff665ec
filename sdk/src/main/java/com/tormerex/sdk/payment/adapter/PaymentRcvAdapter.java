/*
 * Shows each IapItem in a RecyclerView row, with its point text, its price passed through
 * Utils.formatMoney and an image that Glide loads from the item's image value. A row click passes
 * that row's item to the ClickItem listener set with setmAdapterListener. If no listener is set,
 * the click is only logged. The constructor keeps the caller's list reference, and binding and
 * counting read it directly.
 */
package com.tormerex.sdk.payment.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tormerex.sdk.R;
import com.tormerex.sdk.payment.model.IapItem;
import com.tormerex.sdk.utils.Utils;

import java.util.List;

public class PaymentRcvAdapter extends RecyclerView.Adapter<PaymentRcvAdapter.Holder> {
    /**
     * Must not be null: getItemCount and onBindViewHolder call it without a check.
     */
    private List<IapItem> mList ;
    private Context context;
    public interface ClickItem {
        void itemclickPayment(IapItem iapItem);
    }

    /**
     * Read when a click happens, not when a row is bound, so a listener set after the rows are
     * shown still receives clicks.
     */
    private ClickItem mAdapterListener;
    public void setmAdapterListener(ClickItem mAdapterListener) {
        this.mAdapterListener = mAdapterListener;
    }



    public PaymentRcvAdapter(List<IapItem> mList, Context context){
        this.mList = mList;
        this.context = context;
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.soha_item_dialog_payment,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // RecyclerView passes a position from 0 to getItemCount() - 1, so this lookup stays inside
        // the list.
        final IapItem iapItem = mList.get(position);
        // Text, price and image are cleared when this item leaves them empty, so a recycled row
        // never keeps the previous item's values.
        if (!Utils.isNullOrEmpty(iapItem.getPoint())){
            holder.text.setText(iapItem.getPoint());
        } else {
            holder.text.setText("");
        }
        if (!Utils.isNullOrEmpty(iapItem.getPrice())){
            // Only a non-empty price reaches formatMoney. An empty or null price shows blank text
            // instead.
            holder.prime_payment.setText(Utils.formatMoney(iapItem.getPrice()));
        } else {
            holder.prime_payment.setText("");
        }
        if (!Utils.isNullOrEmpty(iapItem.getImage())){
            Glide.with(context).load(iapItem.getImage()).into(holder.image_payment);
        } else {
            // Clearing cancels any Glide load still pending for this reused ImageView, so an
            // earlier item's image cannot arrive late.
            Glide.with(context).clear(holder.image_payment);
        }

        // A new listener is attached on every bind and captures this position's item. It replaces
        // the listener a recycled row had for its previous item.
        holder.llmaster_item_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapterListener != null){
                    mAdapterListener.itemclickPayment(iapItem);
                }else {
                    Log.i("sdkdevclickItem","U should imp listener to click: ");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The four child views are looked up once, when the holder is created, and binding reuses
     * them.
     */
    protected class Holder extends RecyclerView.ViewHolder {
        private TextView text;
        private TextView prime_payment;
        private ImageView image_payment;
        private LinearLayout llmaster_item_payment;
        public Holder(@NonNull View itemView) {
            super(itemView);
            text  = itemView.findViewById(R.id.text_paymment);
            prime_payment = itemView.findViewById(R.id.prime_payment);
            image_payment = itemView.findViewById(R.id.image_payment);
            llmaster_item_payment = itemView.findViewById(R.id.llmaster_item_payment);
        }
    }
}
