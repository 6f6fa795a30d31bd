/*
 * Realm transaction that applies a successful channel purchase locally. It marks the stored
 * Channel with the bought id as purchased and gives it the server's expiration. It also sets the
 * stored UserInfo balance to the server value and copies the purchase's lastModified into the
 * AppUpdate record. The Channel, UserInfo and AppUpdate records are each found by query, and each
 * is skipped when the query finds nothing.
 */
package com.ixdaza.global.channel;

import com.ixdaza.global.entity.AppUpdate;
import com.ixdaza.global.entity.channel.Channel;
import com.ixdaza.global.entity.channel.ChannelBuy;
import com.ixdaza.global.entity.login.UserInfo;

import io.realm.Realm;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

class BuyTransaction implements Realm.Transaction {
    final BuyObserver observer;
    final ChannelBuy buy;
    final String userId;
    final double balance;

    BuyTransaction(BuyObserver observer, ChannelBuy buy, String userId, double balance) {
        this.observer = observer;
        this.buy = buy;
        this.userId = userId;
        this.balance = balance;
    }

    @Override
    public void execute(@NotNull Realm realm) {

        // Changes go to the Realm-managed record found by id; findFirst returns null when no such
        // channel is stored.
        Channel channel1 = realm.where(Channel.class).equalTo("id", observer.buyClickListener.channel.getId()).findFirst();
        if (channel1 != null) {
            channel1.getPurchaseInfo().setPurchased(true);
            channel1.getPurchaseInfo().setExpiration(buy.getExpiration());
            realm.insertOrUpdate(channel1);
        }

        Channel channelPurchased = realm.where(Channel.class).equalTo("id", observer.buyClickListener.channel.getId()).findFirst();
        Timber.e("%s sdf", channelPurchased.getPurchaseInfo().getPurchased());
        UserInfo userInfo = realm.where(UserInfo.class).equalTo("userId", userId).findFirst();
        if (userInfo != null) {
            // The server balance overwrites the stored one; totalPrice is not subtracted here.
            userInfo.setUserBalance(balance);
            realm.insertOrUpdate(userInfo);
        }
        // findFirst picks a single AppUpdate record, so only that one gets the new lastModified.
        AppUpdate appUpdate = realm.where(AppUpdate.class).findFirst();
        if (appUpdate != null) {
            appUpdate.setLastModified(buy.getLastModified());
            realm.insertOrUpdate(appUpdate);
        }
        realm.close();


    }
}
