/*
 * Handles the confirm tap on a channel's user-agreement dialog. It flags the agreement dialog as
 * dismissed on the ChannelsActivity, closes it and records the consent through
 * AgreementTransaction. It then reloads every ChannelMainDatum from Realm into the activity's
 * genreList and re-checks the channel at lastChannelIndex, so the new agreement state is applied.
 */
package com.ixdaza.global.channel;

import android.app.Dialog;
import android.view.View;

import com.ixdaza.global.channel.agreement.UserAgreement;
import com.ixdaza.global.entity.channel.Channel;
import com.ixdaza.global.entity.channel.ChannelMainDatum;

class AgreementClickListener implements View.OnClickListener {
    final Dialog dialog;
    final UserAgreement agreement;
    final ChannelsActivity channelsActivity;

    AgreementClickListener(ChannelsActivity channelsActivity, Dialog dialog, UserAgreement agreement) {
        this.channelsActivity = channelsActivity;
        this.dialog = dialog;
        this.agreement = agreement;

    }

    @Override
    public void onClick(View view) {
        channelsActivity.agreementDialogDismissed = true;
        dialog.dismiss();
        // The transaction runs synchronously, so the agreement is stored before genreList is
        // rebuilt from Realm below.
        channelsActivity.realm.executeTransaction(new AgreementTransaction(this));
        channelsActivity.genreList.clear();
        channelsActivity.genreList.addAll(channelsActivity.realm.where(ChannelMainDatum.class).findAll());
        channelsActivity.getDataFromRealm(channelsActivity.genreList, true);
        // Expects lastChannelIndex to be a valid position in currentChannels; otherwise get
        // throws.
        Channel channel = channelsActivity.currentChannels.get(channelsActivity.lastChannelIndex);
        channelsActivity.checkCurrentChannelStatus(channel);

    }
}
