/*
 * Supplies five fixed promotional pages to a ViewPager, each inflated from one layout and filled
 * with an image, title and message picked by position. The pager calls getCount for the page
 * range, instantiateItem to build and attach a page, isViewFromObject to match a key to its view,
 * and destroyItem to detach it. The inflated view itself serves as the page key, so all three
 * callbacks work on the same object.
 */
package com.ixdaza.global.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ixdaza.global.R;

import io.realm.Realm;

public class PremiumSubscriptionAdpater extends PagerAdapter {
    Context context;
    Realm realm;

    public PremiumSubscriptionAdpater(Context context) {
        this.context = context;
        this.realm = Realm.getDefaultInstance();
    }

    @Override
    public int getCount() {
        // Positions 0 to 4 each have a branch in instantiateItem; raising this count without
        // adding a branch leaves the extra pages showing only the layout's defaults.
        return 5;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison is enough because instantiateItem returns the page view itself as
        // its key.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the view returned by instantiateItem, so the cast holds; removing it detaches
        // the page once it leaves the pager's window.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each call inflates a fresh view with no parent, so it can be added to the container
        // below.
        View view = LayoutInflater.from(context).inflate(R.layout.auto_scroll_premium_adapter_item, null);
        try {
            ImageView premiumSliderImage = view.findViewById(R.id.imageView10);
            TextView premiumSliderTitle = view.findViewById(R.id.textView21);
            TextView premiumSliderMessage = view.findViewById(R.id.textView22);

            // For example, position 2 shows the hd_stream image with the hd title and message.
            if (position == 0) {
                premiumSliderImage.setImageResource(R.drawable.golds);
                premiumSliderTitle.setText(R.string.gold_title);
                premiumSliderMessage.setText(R.string.gold_message);
            } else if (position == 1) {
                premiumSliderImage.setImageResource(R.drawable.rid_ads);
                premiumSliderTitle.setText(R.string.ads_title);
                premiumSliderMessage.setText(R.string.ads_message);
            } else if (position == 2) {
                premiumSliderImage.setImageResource(R.drawable.hd_stream);
                premiumSliderTitle.setText(R.string.hd_title);
                premiumSliderMessage.setText(R.string.hd_message);
            } else if(position == 3){
                premiumSliderImage.setImageResource(R.drawable.unlock_dvr1);
                premiumSliderTitle.setText(R.string.dvr_title);
                premiumSliderMessage.setText(R.string.dvr_message);
            }

            else if (position == 4){
                premiumSliderImage.setImageResource(R.drawable.devices);
                premiumSliderTitle.setText(R.string.device_title);
                premiumSliderMessage.setText(R.string.device_message);
            }
            // If any step above throws, the catch logs it and the view is returned without having
            // been added here.
            container.addView(view, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The returned view becomes the key later passed to isViewFromObject and destroyItem.
        return view;
    }


}
