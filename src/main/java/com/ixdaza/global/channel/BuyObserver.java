/*
 * Receives the channel purchase result. On a success code it closes the purchase and progress
 * dialogs, writes the new expiration and balance through BuyTransaction, and shows the payment
 * success dialog. Any other code shows an error toast and closes only the progress dialog, so the
 * purchase dialog stays open for another try.
 */
package com.ixdaza.global.channel;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixdaza.global.entity.channel.ChannelBuy;
import com.ixdaza.global.utils.LinkConfig;

class BuyObserver implements Observer<ChannelBuy> {
    final ProgressDialog progressDialog;
    final BuyClickListener buyClickListener;

    BuyObserver(BuyClickListener buyClickListener, ProgressDialog progressDialog) {
        this.buyClickListener = buyClickListener;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onChanged(@Nullable ChannelBuy buyData) {
        // A null result is ignored, which leaves the progress dialog showing.
        if (buyData != null) {
            if (buyData.getResponseCode() == LinkConfig.CODE_SUCCESS) {
                // Balance reported by the server after the purchase; BuyTransaction stores it as
                // the user's balance.
                double mBalance = buyData.getBalance();
                buyClickListener.channelsActivity.premiumDialogDismissed = true;
                buyClickListener.dialog.dismiss();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                String userId = buyClickListener.channelsActivity.loginData.getUserInfo().getUserId();
                buyClickListener.channelsActivity.realm.executeTransaction(new BuyTransaction(this, buyData, userId, mBalance));
                buyClickListener.channelsActivity.paymentSuccessDialog(buyClickListener.channel, buyData.getExpiration());

            } else {
                Toast.makeText(buyClickListener.channelsActivity, "Error in transaction. Please try again.", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

        }
    }
}
