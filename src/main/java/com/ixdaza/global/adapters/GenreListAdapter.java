/*
 * Shows genres as image cards with a checkbox that mirrors each Genre's selected flag. A tap on a
 * card flips that flag together with the checkbox, the dimming and the tint. It then posts a
 * sticky GenreEventBus with the genre id, the new state and LinkConfig.GENRE, and raises the
 * static checkGenreselection flag. layoutType picks the "setting" card layout or the default one.
 * The selectedOverlay is a separate highlight driven by SelectableAdapter's isSelected(position),
 * not by the Genre flag.
 */
package com.ixdaza.global.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixdaza.global.R;
import com.ixdaza.global.entity.GenreEventBus;
import com.ixdaza.global.entity.genre.Genre;
import com.ixdaza.global.utils.LinkConfig;
import com.ixdaza.global.utils.SelectableAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GenreListAdapter extends SelectableAdapter<GenreListAdapter.ViewHolder> {
    private List<Genre> genreList;
    Context context;
    /**
     * Static, so every instance shares it. It is set true by any toggle in either direction and
     * never cleared in this class.
     */
    public static boolean checkGenreselection;
    private AdapterListener mListener;
    String layoutType;


    public GenreListAdapter(Context context, List<Genre> genreList, String layoutType) {
        this.genreList = genreList;
        this.context = context;
        this.layoutType = layoutType;
    }


    @Override
    public int getItemCount() {

        return genreList.size();
    }

    @Override
    public int getViewTypeCount() {
        return getItemCount();
    }


    /**
     * Removes from the caller's list and notifies only the removed slot. Later rows are not
     * rebound, so positions captured during their last bind stay stale until they bind again.
     */
    public void removeItem(int position) {
        genreList.remove(position);
        notifyItemRemoved(position);
    }


    public void setListener(AdapterListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.title.setText(genreList.get(position).getGenreName());
        holder.checkBox.setChecked(genreList.get(position).isSelected());
        // The checkbox carries its Genre as its tag, so code that holds the checkbox can reach the
        // model.
        holder.checkBox.setTag(genreList.get(position));


        // Both branches set alpha and tint because recycled cards keep the look of their last
        // genre. Selected cards are fully opaque with a white tint; unselected ones drop to 0.45
        // opacity with the text_white_60 tint.
        if (genreList.get(position).isSelected()) {
            holder.title.setAlpha(1.0f);
            holder.checkBox.setAlpha(1.0f);

            // setButtonTintList exists only from Lollipop (API 21), so older devices keep the
            // default checkbox colour while still getting the alpha change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.checkBox.setButtonTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.white)));
            }

        } else {
            holder.title.setAlpha(0.45f);
            holder.checkBox.setAlpha(0.45f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.checkBox.setButtonTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.text_white_60)));
            }

        }


        // Focus enlarges the frame by 3% across and 5% down and shows the selector background.
        // Losing focus restores scale 1, sets alpha 0.9 and clears the background with resource 0.
        holder.cardView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.frameContainer.setScaleX(1.03f);
                    holder.frameContainer.setScaleY(1.05f);
                    holder.frameContainer.setAlpha(1.0f);
                    holder.frameContainer.setBackgroundResource(R.drawable.selector);

                } else {
                    holder.frameContainer.setScaleX(1.0f);
                    holder.frameContainer.setScaleY(1.0f);
                    holder.frameContainer.setAlpha(0.9f);
                    holder.frameContainer.setBackgroundResource(0);
                }
            }
        });
        // The placeholder shows until the picture arrives, centre-cropped, and
        // DiskCacheStrategy.ALL caches both the fetched and the transformed image. The catch only
        // covers errors thrown while starting the request, since Glide reports load failures
        // asynchronously.
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.genre_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(context)
                    .load(genreList.get(position).getPicture())
                    .apply(requestOptions)
                    .into(holder.backgroundImage);

        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position, not the one bound, since rows shift after a removal.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                // Reading the checkbox instead of the model is safe here because binding sets the
                // checkbox from isSelected and both are flipped together below.
                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(false);
                    genreList.get(position).setSelected(false);
                    Log.e("unchechk item %s", genreList.get(position).getId());

                    // A sticky post replaces the previous sticky GenreEventBus, so a subscriber
                    // registering later sees only the last toggle, not every toggle.
                    EventBus.getDefault().postSticky(new GenreEventBus(genreList.get(position).getId(), false, LinkConfig.GENRE));

                    holder.title.setAlpha(0.45f);
                    holder.checkBox.setAlpha(0.45f);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.checkBox.setButtonTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.text_white_60)));
                    }


                } else {
                    holder.checkBox.setChecked(true);
                    genreList.get(position).setSelected(true);
                    Log.e("checked item %s", genreList.get(position).getId());

                    EventBus.getDefault().postSticky(new GenreEventBus(genreList.get(position).getId(), true, LinkConfig.GENRE));


                    holder.title.setAlpha(1.0f);
                    holder.checkBox.setAlpha(1.0f);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.checkBox.setButtonTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.white)));
                    }

                }

                checkGenreselection = true;


            }
        });
        // The overlay uses the position captured at bind time and SelectableAdapter's own
        // selection, not the Genre's flag.
        holder.selectedOverlay.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater layoutInflater;

        if (layoutType.equalsIgnoreCase("setting")) {
            layoutInflater = LayoutInflater.from(parent.getContext());
            // Inflating with a null parent ignores the layout_ attributes of the card's root, so
            // the RecyclerView's layout manager supplies default layout params instead.
            v = layoutInflater.inflate(R.layout.genre_profile_single, null);
        } else {
            layoutInflater = LayoutInflater.from(parent.getContext());
            v = layoutInflater.inflate(R.layout.genre_list_single, null);
        }

        return new ViewHolder(v);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        CheckBox checkBox;
        ImageView backgroundImage;
        FrameLayout cardView;
        View selectedOverlay;
        View frameContainer;


        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            selectedOverlay = itemView.findViewById(R.id.selected_overlay);
            title = (TextView) itemView.findViewById(R.id.tvGenre);
            checkBox = itemView.findViewById(R.id.checkbox);
            frameContainer = (FrameLayout) itemView.findViewById(R.id.frame_container);
            backgroundImage = itemView.findViewById(R.id.mainBackground);
            cardView = itemView.findViewById(R.id.main_cardView);
        }
    }


    /**
     * Callback shape for passing a genre id; setListener stores one in mListener.
     */
    public interface AdapterListener {
        void getGenreId(String genreId);
    }


}
