/*
 * Handles the tap that starts a premium unlock. If the user's cached balance covers premiumPrice,
 * it builds a title-less, cancelable confirmation dialog. Its cancel button only closes that
 * dialog, and its OK button hands off to PremiumConfirmClickListener. Otherwise it shows the
 * activity's low-balance dialog. The premium dialog itself stays open here;
 * PremiumPurchaseObserver closes it once a result arrives.
 */
package com.ixdaza.global.channel;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixdaza.global.R;
import com.ixdaza.global.entity.channel.Channel;

class PremiumClickListener implements View.OnClickListener {
    final ChannelsActivity activity;
    final Dialog dialog;
    final Channel channel;


    PremiumClickListener(ChannelsActivity activity, Dialog dialog, Channel channel) {
        this.activity = activity;
        this.dialog = dialog;
        this.channel = channel;
    }

    @Override
    public void onClick(View view) {
        // premiumPrice is parsed with Double.valueOf, so text that is not a number throws
        // NumberFormatException; e.g. "4.99" against a balance of 5.0 passes the check.
        if (activity.loginData.getUserInfo().getUserBalance() >= Double.valueOf(activity.premiumPrice)) {
            Dialog confirmationDialog = new Dialog(activity);
            confirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            confirmationDialog.setContentView(R.layout.confirmation_dialog_layout);
            confirmationDialog.setCancelable(true);
            // Wrap-content size plus a transparent window background let the layout's own shape
            // show instead of the default dialog frame.
            confirmationDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Button ok_btn = (Button) confirmationDialog.findViewById(R.id.btn_ok);
            Button cancel_btn = (Button) confirmationDialog.findViewById(R.id.btn_cancel);
            TextView mesageText = (TextView) confirmationDialog.findViewById(R.id.message);
            mesageText.setText("Are you sure you want to Unlock Premium Feature? Press buy to continue with the purchase.");
            // The button listeners are attached right after show; taps are handled on the main
            // thread after this method returns, so both are in place first.
            confirmationDialog.show();

            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmationDialog.dismiss();
                }
            });
            // Passes this listener so the confirm step can reach the activity, the premium dialog
            // and the channel.
            ok_btn.setOnClickListener(new PremiumConfirmClickListener(PremiumClickListener.this, confirmationDialog));
        }
        else {
            activity.lowBalanceDialog();

        }
    }
}
