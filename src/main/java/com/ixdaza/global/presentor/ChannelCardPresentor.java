/*
 * Binds Channel items into leanback card views for a channel grid. The presenter creates a
 * focusable card that holds the channel card layout. On each bind it loads the channel's drawable,
 * logo and first banner with Glide, sets the title, and then picks one badge state. Premium
 * channels show a price, a marked price, Trial, Upgrade or a play icon, chosen from their purchase
 * info. Third-party channels show Subscribe or play, chosen from user agreements stored in Realm;
 * gold channels depend on two static flags in ChannelsActivity; any other channel shows the play
 * icon.
 */
package com.ixdaza.global.presentor;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixdaza.global.R;
import com.ixdaza.global.channel.ChannelsActivity;
import com.ixdaza.global.channel.agreement.UserAgreement;
import com.ixdaza.global.entity.channel.Channel;

import io.realm.Realm;
import io.realm.RealmResults;

public class ChannelCardPresentor extends AbstractCardPresenter<BaseCardView> {

    /**
     * Every UserAgreement row, queried once when the presenter is built from a default Realm
     * instance and reused by every later bind; it is read only in the third-party branch.
     */
    private RealmResults<UserAgreement> userAgreementsRealm = Realm.getDefaultInstance().where(UserAgreement.class).findAll();

    public ChannelCardPresentor(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(Channel item, BaseCardView cardView) {
        ImageView mImageView = cardView.findViewById(R.id.main_image);
        ImageView channelLogo = cardView.findViewById(R.id.channel_icon);
        ImageView playCard = cardView.findViewById(R.id.play_card_icon);
        // Resource dimensions come back as float pixels; the int cast truncates them, and the two
        // values become the Glide override size for the drawable load.
        int cardWidth = (int) getContext().getResources().getDimension(R.dimen.sidetext_image_card_width);
        int cardHeight = (int) getContext().getResources().getDimension(R.dimen.sidetext_image_card_height);

        if(item.getChannelName() != null) {
            // Resolves a drawable whose resource name is exactly the channel name in this package;
            // getIdentifier returns 0 when no such drawable exists.
            int drawableResource = getContext().getResources().getIdentifier(item.getChannelName(), "drawable", getContext().getPackageName());
            RequestOptions requestOptions = new RequestOptions()
                    .override(cardWidth, cardHeight);
            Glide.with(getContext())
                    .asBitmap()
                    .load(drawableResource)
                    .apply(requestOptions)
                    .into(mImageView);
        }
        // The banner request targets the same ImageView as the drawable load above, so the banner
        // replaces it. An empty banner list makes get(0) throw; the catch logs it and skips the
        // banner, the logo being loaded first.
        if(item.getBannerImageList() != null) {
            try {
                // Both the logo and the banner load with these options: center crop, the
                // placeholder drawable while loading, and the disk cache holding both original and
                // transformed data.
                RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(getContext()).load(item.getLogo()).apply(options).into(channelLogo);
                Glide.with(getContext()).load(item.getBannerImageList().get(0)).apply(options).into(mImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        TextView titleView = cardView.findViewById(R.id.primary_text);
        // A null channel name skips the drawable load above but still reaches setText here, which
        // leaves the title empty.
        titleView.setText(item.getChannelName());

        TextView txtType = cardView.findViewById(R.id.txt_type);
        TextView txtMarkedPrice = cardView.findViewById(R.id.txt_markedPrice);

        //------------PREMIUM CHANNELS CASE START----------------//
        if(item.getPremium()){
            //------------Case 1 Display Card----------------//
            if(!item.getPurchaseInfo().getPurchased() && item.getPurchaseInfo().getExpiration()==0){
                // A discounted card shows both amounts, each prefixed by the currency code. For
                // price 5 and marked price 8, txtType reads "<code> 5" and txtMarkedPrice reads
                // "<code> 8", with the marked price struck through.
                if(item.getPrice()!=item.getMarkedPrice()){
                    txtType.setText(item.getPurchaseInfo().getCurrency().getCurrencyCode()+" "+item.getPrice());
                    txtMarkedPrice.setText(item.getPurchaseInfo().getCurrency().getCurrencyCode()+" "+item.getMarkedPrice());
                    // OR-ing in the strike-through flag keeps the paint flags the view already
                    // has.
                    txtMarkedPrice.setPaintFlags(txtMarkedPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                    txtMarkedPrice.setVisibility(View.VISIBLE);
                    txtType.setVisibility(View.VISIBLE);
                    playCard.setVisibility(View.GONE);
                }
                else
                {
                    // Equal prices show only the selling price, and the marked-price view is
                    // hidden.
                    txtType.setText(item.getPurchaseInfo().getCurrency().getCurrencyCode()+" "+item.getPrice());
                    txtMarkedPrice.setVisibility(View.GONE);
                    txtType.setVisibility(View.VISIBLE);
                    playCard.setVisibility(View.GONE);
                }
            }
            //------------Display Play Icon Case2----------------//
            else if(item.getPurchaseInfo().getPurchased() && item.getPurchaseInfo().getExpiration()!=0){
                // A purchased channel with a non-zero expiration hides the label and offers the
                // play icon.
                playCard.setVisibility(View.VISIBLE);
                txtType.setVisibility(View.GONE);
            }
            //------------Purchase or Upgrade Case3----------------//
            else if(!item.getPurchaseInfo().getPurchased() && item.getPurchaseInfo().getExpiration()!=0){
                //SHOW type name or upgrade name
                if(item.getPurchaseInfo().getTrial())
                    txtType.setText("Trial");
                else
                    txtType.setText("Upgrade");
                txtType.setVisibility(View.VISIBLE);
                playCard.setVisibility(View.GONE);
            }
        }

        //------------Premium Condition Ends Here----------------//

        //------------THIRD PARTY CHANNELS STARTS HERE----------------//
        else if(item.getThirdParty())
        {
            //add an check to get subscription of an channel
            txtType.setText("Subscribe");
            // Opens a separate Realm for one lookup by channel id and closes it right after. Only
            // whether a row was found is used past that point.
            Realm realm = Realm.getDefaultInstance();
            UserAgreement storedAgreement = realm.where(UserAgreement.class)
                    .equalTo("channelId", (item.getId())).findFirst();
            realm.close();

            if(storedAgreement==null){
                txtType.setText("Subscribe");
                txtType.setVisibility(View.VISIBLE);
                playCard.setVisibility(View.GONE);
            }
            else {
                // Walks the cached agreement list and matches ids case-insensitively. If several
                // rows match, the last one decides between Subscribe and the play icon.
                for (UserAgreement model : userAgreementsRealm) {
                    if (model.getChannelId().equalsIgnoreCase(item.getId())) {
                        if(!model.isHasAgreed())
                        {
                            txtType.setText("Subscribe");
                            playCard.setVisibility(View.GONE);
                            txtType.setVisibility(View.VISIBLE);

                        }
                        else
                        {
                            playCard.setVisibility(View.VISIBLE);
                            txtType.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        //------------THIRD PARTY CHANNELS ENDS HERE----------------//
        else if(item.getGold()){
            // Gold channels become playable when either the premium purchase flag or the premium
            // trial flag in ChannelsActivity is set; otherwise they show Gold.
            if(ChannelsActivity.mPremiumPurchaseCheck || ChannelsActivity.mPremiumTrialCheck)
            {
                playCard.setVisibility(View.VISIBLE);
                txtType.setVisibility(View.GONE);
            }
            else
            {
                txtType.setText("Gold");
                txtType.setVisibility(View.VISIBLE);
                playCard.setVisibility(View.GONE);
            }

        }
        else{
            // Channels that are not premium, third-party or gold always show the play icon and
            // hide the label.
            playCard.setVisibility(View.VISIBLE);
            txtType.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseCardView onCreateView() {
        BaseCardView baseCardView = new BaseCardView(getContext(), null, R.style.SideInfoCardStyle);
        // Focus lets the card be selected with a remote or D-pad.
        baseCardView.setFocusable(true);
        // The layout is inflated without a parent and then added as the card's only child view.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.channel_card_layout, null);
        baseCardView.addView(layout);
        return baseCardView;
    }
}
