/*
 * Handles the Buy button in a channel purchase dialog. A zero totalPrice is rejected, and a
 * balance below totalPrice opens the activity's low-balance dialog. Otherwise it sends a purchase
 * request through ChannelViewModel and shows a blocking progress dialog. BuyObserver then receives
 * the result and closes the dialogs.
 */
package com.ixdaza.global.channel;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.ixdaza.global.entity.channel.Channel;

class BuyClickListener implements View.OnClickListener {
    final Channel channel;
    final Dialog dialog;
    final ChannelsActivity channelsActivity;


    BuyClickListener(ChannelsActivity channelsActivity, Channel channel, Dialog dialog) {
        this.channelsActivity = channelsActivity;
        this.channel = channel;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A totalPrice of 0 means no period was chosen, so no request is sent.
        if (channelsActivity.totalPrice == 0) {
            Toast.makeText(channelsActivity, "You have not selected the time period.", Toast.LENGTH_SHORT).show();
        } else {
            // The check uses the locally held loginData, not the server; e.g. a balance of 10.0
            // against a totalPrice of 12.0 goes to lowBalanceDialog without a request.
            if (channelsActivity.loginData.getUserInfo().getUserBalance()
                    >= channelsActivity.totalPrice) {
                final ProgressDialog progressDialog = new ProgressDialog(channelsActivity);
                progressDialog.setMessage("Processing Transaction. Please wait...");
                // Not cancelable, so it stays up until BuyObserver dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();
                // getChannelBuyData replaces the view model's purchase LiveData, so it must run
                // before sendChannelPurchaseDataToObserver hands back the instance to observe.
                channelsActivity.channelViewModel.getChannelBuyData(channelsActivity.loginData.getUserInfo().getUserId(),
                        channel.getId(), String.valueOf(channelsActivity.selectedMonths),
                        channel.getPurchaseInfo().getCurrency().getCurrencyCode(),
                        channelsActivity.loginData.getJwt(), channelsActivity.loginData.getAppkey());
                channelsActivity.channelViewModel.sendChannelPurchaseDataToObserver().observe(
                        channelsActivity, new BuyObserver(this, progressDialog)
                );
            } else {
                channelsActivity.lowBalanceDialog();
            }
        }

    }
}
