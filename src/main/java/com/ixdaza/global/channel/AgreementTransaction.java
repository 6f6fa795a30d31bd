/*
 * Realm transaction that stamps the listener's UserAgreement with the activity's current channel
 * id, marks it as agreed and upserts it, so one tap persists the consent.
 */
package com.ixdaza.global.channel;

import androidx.annotation.NonNull;

import io.realm.Realm;

class AgreementTransaction implements Realm.Transaction {
    final AgreementClickListener listener;

    AgreementTransaction(AgreementClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void execute(@NonNull Realm realm) {
        listener.agreement.setChannelId(listener.channelsActivity.currentChannel.getId());
        listener.agreement.setHasAgreed(true);
        realm.insertOrUpdate(listener.agreement);
    }
}
