/*
 * Realm transaction that applies a successful premium unlock locally. It sets the balance of the
 * UserInfo matching the activity's userID to the server value. It also copies the purchase's
 * lastModified onto the first AppUpdate record. Either record is skipped when its query finds
 * nothing.
 */
package com.ixdaza.global.channel;

import com.ixdaza.global.entity.AppUpdate;
import com.ixdaza.global.entity.login.UserInfo;
import com.ixdaza.global.entity.premium.PremiumPurchase;

import io.realm.Realm;

class PremiumPurchaseTransaction implements Realm.Transaction {
    final PremiumPurchaseObserver observer;
    final PremiumPurchase purchase;

    PremiumPurchaseTransaction(PremiumPurchaseObserver observer, PremiumPurchase purchase) {
        this.observer = observer;
        this.purchase = purchase;
    }

    @Override
    public void execute(Realm realm) {

        UserInfo userInfo = realm.where(UserInfo.class).equalTo("userId", observer.confirmListener.premiumListener.activity.userID).findFirst();
        if (userInfo != null) {
            // The server balance replaces the stored one; no price is subtracted here.
            userInfo.setUserBalance(purchase.getBalance());
            realm.insertOrUpdate(userInfo);
        }
        AppUpdate appUpdate = realm.where(AppUpdate.class).findFirst();
        if (appUpdate != null) {
            appUpdate.setLastModified(purchase.getLastModified());
            realm.insertOrUpdate(appUpdate);
        }
        realm.close();
    }
}
