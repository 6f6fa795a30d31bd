/*
 * Shows each recharge card as a button labelled with a dollar amount cut from the card's SKU
 * string. A tap on a button becomes a sticky Sku event on the default EventBus that carries that
 * card's full SKU. The caller's list is kept by reference and read on each bind and click, so the
 * count and the positions follow that list.
 */
package com.ixdaza.global.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdaza.global.R;
import com.ixdaza.global.entity.balance.RechargeCard;
import com.ixdaza.global.entity.balance.Sku;
import com.ixdaza.global.entity.login.LoginData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.ViewHolder> {
    public List<RechargeCard> rechargeCardList;

    /**
     * loginData, its user info and its currency must all be non-null, because each is dereferenced
     * here and a null throws NullPointerException during construction.
     */
    public CardListAdapter(Context context, List<RechargeCard> rechargeCardList, LoginData loginData) {
        this.rechargeCardList = rechargeCardList;

        loginData.getUserInfo().getUserId();
        loginData.getUserInfo().getCurrency().getCurrencyCode();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RechargeCard rechargeCard = rechargeCardList.get(position);
        // The label is the second underscore-separated piece of the SKU: "pack_25_x" splits into
        // pack, 25 and x and shows "$ 25". A SKU with no underscore has no second piece and throws
        // ArrayIndexOutOfBoundsException.
        String[] amountCard = rechargeCard.getSku().split("_");
        holder.submitButton.setText("$ " + amountCard[1]);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_single_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // One button per card the server returned.
        return rechargeCardList.size();
    }


    /**
     * The click listener is attached once, when the holder is created, so a tap looks up its card
     * by the holder's adapter position at click time rather than by a position captured during
     * binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Button submitButton;


        public ViewHolder(View itemView) {
            super(itemView);

            submitButton = (Button) itemView.findViewById(R.id.btn_submit);
            submitButton.setClickable(true);
            submitButton.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            int pos = getAdapterPosition();
            RechargeCard rechargeCard = rechargeCardList.get(pos);
            Timber.d("value of recharge card ------------------------------- %s", rechargeCard.getSku());
            Sku sku = new Sku();
            sku.setSkuName(rechargeCard.getSku());
            // Being sticky, this Sku stays as the latest event of its type, so a subscriber that
            // registers after the tap still receives it; a later tap replaces it.
            EventBus.getDefault().postSticky(sku);

        }
    }
}
