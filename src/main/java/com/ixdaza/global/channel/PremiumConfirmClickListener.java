/*
 * Runs when the user confirms the premium unlock. It closes the confirmation dialog and shows a
 * non-cancelable progress dialog. It then sends the unlock request with the user id, the user's
 * currency code, the JWT and the app key. PremiumPurchaseObserver receives the result.
 */
package com.ixdaza.global.channel;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

class PremiumConfirmClickListener implements View.OnClickListener {
    final PremiumClickListener premiumListener;
    final Dialog confirmationDialog;

    PremiumConfirmClickListener(PremiumClickListener premiumListener, Dialog confirmationDialog) {
        this.premiumListener = premiumListener;
        this.confirmationDialog = confirmationDialog;
    }

    @Override
    public void onClick(View view) {
        confirmationDialog.dismiss();
        ProgressDialog progressDialog = new ProgressDialog(premiumListener.activity);
        progressDialog.setMessage("Processing Transaction. Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // ViewModelProviders returns the activity-scoped ChannelViewModel, the same instance each
        // time for that activity, so the activity field keeps pointing at the shared model.
        premiumListener.activity.channelViewModel = ViewModelProviders.of(premiumListener.activity).get(ChannelViewModel.class);
        // Must run before the send call below, which returns the LiveData this request just
        // created.
        premiumListener.activity.channelViewModel.getPremiumPurchaseSuccessData(
                premiumListener.activity.loginData.getUserInfo().getUserId(),
                premiumListener.activity.loginData.getUserInfo().getCurrency().getCurrencyCode(),
                premiumListener.activity.loginData.getJwt(),
                premiumListener.activity.loginData.getAppkey()
        );
        premiumListener.activity.channelViewModel.sendPremiumPurchaseSuccessDataToObserver().observe(premiumListener.activity, new PremiumPurchaseObserver(this, progressDialog));

    }
}
