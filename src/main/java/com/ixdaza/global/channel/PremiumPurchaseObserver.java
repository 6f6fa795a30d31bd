/*
 * Handles the premium unlock result. On a success code it sets the activity's dismissed flag and
 * the static mPremiumPurchaseCheck, and shows the server's message. It stores the new balance
 * through PremiumPurchaseTransaction and closes the progress and premium dialogs. It then reloads
 * genreList from Realm and re-checks the channel that opened the premium dialog. On any other code
 * it closes both dialogs and shows an error toast. A null result changes nothing and leaves the
 * progress dialog showing.
 */
package com.ixdaza.global.channel;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixdaza.global.entity.channel.ChannelMainDatum;
import com.ixdaza.global.entity.premium.PremiumPurchase;
import com.ixdaza.global.utils.LinkConfig;

class PremiumPurchaseObserver implements Observer<PremiumPurchase> {
    final PremiumConfirmClickListener confirmListener;
    final ProgressDialog progressDialog;


    PremiumPurchaseObserver(PremiumConfirmClickListener confirmListener, ProgressDialog progressDialog) {
        this.confirmListener = confirmListener;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onChanged(@Nullable PremiumPurchase purchase) {
        if (purchase != null) {
            if (purchase.getResponseCode() == LinkConfig.CODE_SUCCESS) {
                confirmListener.premiumListener.activity.premiumDialogDismissed = true;
                // Static, so the unlocked state is seen by every ChannelsActivity instance in the
                // same process.
                ChannelsActivity.mPremiumPurchaseCheck = true;
                Toast.makeText(confirmListener.premiumListener.activity, purchase.getMessage(), Toast.LENGTH_LONG).show();

                // Synchronous transaction, so the new balance is saved before the channel list is
                // rebuilt below.
                confirmListener.premiumListener.activity.realm.executeTransaction(new PremiumPurchaseTransaction(this, purchase));
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // Checked first because the premium dialog may already be closed.
                if (confirmListener.premiumListener.dialog.isShowing())
                    confirmListener.premiumListener.dialog.dismiss();
                // Cleared and then refilled, so genreList holds exactly the ChannelMainDatum
                // records now in Realm.
                confirmListener.premiumListener.activity.genreList.clear();
                confirmListener.premiumListener.activity.genreList.addAll(confirmListener.premiumListener.activity.realm.where(ChannelMainDatum.class).findAll());
                confirmListener.premiumListener.activity.getDataFromRealm(confirmListener.premiumListener.activity.genreList, true);
                // Uses the channel that opened the premium dialog, not the one at
                // lastChannelIndex.
                confirmListener.premiumListener.activity.checkCurrentChannelStatus(confirmListener.premiumListener.channel);
            } else {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (confirmListener.premiumListener.dialog.isShowing())
                    confirmListener.premiumListener.dialog.dismiss();
                Toast.makeText(confirmListener.premiumListener.activity, "Error in transaction. "
                        + "Please try again later", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
