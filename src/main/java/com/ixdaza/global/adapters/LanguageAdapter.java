/*
 * Shows languages as image cards with a checkbox mirroring each Languages entry's selected flag,
 * using the same card layouts and view ids as the genre list. A tap flips the flag, the checkbox,
 * the dimming and the tint. It then posts a sticky GenreEventBus with the language's
 * getBibliographical value, the new state and LinkConfig.LANGUAGE, and raises the static
 * selectUpdate flag. The selectedOverlay is driven separately by SelectableAdapter's
 * isSelected(position).
 */
package com.ixdaza.global.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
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
import com.ixdaza.global.entity.genre.Languages;
import com.ixdaza.global.utils.LinkConfig;
import com.ixdaza.global.utils.SelectableAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LanguageAdapter extends SelectableAdapter<LanguageAdapter.ViewHolder> {
    private List<Languages> languagesList;
    Context context;
    String layoutType;
    /**
     * Static and shared by every instance; any toggle sets it true, and nothing in this class sets
     * it back to false.
     */
    public static boolean selectUpdate;

    public LanguageAdapter(Context context, List<Languages> languagesList, String layoutType) {
        this.languagesList = languagesList;
        this.context = context;
        this.layoutType = layoutType;
    }


    @Override
    public int getItemCount() {

        return languagesList.size();
    }

    @Override
    public int getViewTypeCount() {
        return getItemCount();
    }


    /**
     * Mutates the caller's list and notifies only the removed slot, so the following rows keep
     * their old bound positions until they are bound again.
     */
    public void removeItem(int position) {
        languagesList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.title.setText(languagesList.get(position).getName());
        holder.checkBox.setChecked(languagesList.get(position).isSelected());
        holder.checkBox.setTag(languagesList.get(position));


        // Unselected languages dim to 0.60 rather than the genre list's 0.45. Both branches set
        // alpha and tint so recycled cards never keep a previous language's look.
        if (languagesList.get(position).isSelected()) {
            holder.title.setAlpha(1.0f);
            holder.checkBox.setAlpha(1.0f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.checkBox.setButtonTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.white)));
            }

        } else {
            holder.title.setAlpha(0.60f);
            holder.checkBox.setAlpha(0.60f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.checkBox.setButtonTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.text_white_60)));
            }
        }


        // Unlike the genre list, the focus background goes on the card view itself, while scale
        // and alpha still change on the inner frame container.
        holder.cardView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.frameContainer.setScaleX(1.03f);
                    holder.frameContainer.setScaleY(1.05f);
                    holder.frameContainer.setAlpha(1.0f);
                    holder.cardView.setBackgroundResource(R.drawable.selector);
                } else {
                    holder.frameContainer.setScaleX(1.0f);
                    holder.frameContainer.setScaleY(1.0f);
                    holder.frameContainer.setAlpha(0.9f);
                    holder.cardView.setBackgroundResource(0);
                }
            }
        });
        // Errors from starting the Glide request are printed and skipped, leaving the language
        // placeholder in place; later load failures are not thrown here.
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.language_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(context)
                    .load(languagesList.get(position).getPicture())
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

                // The checkbox is the source of the toggle decision; it agrees with the model
                // because binding copies isSelected into it and both change together on every tap.
                if (holder.checkBox.isChecked()) {

                    holder.checkBox.setChecked(false);
                    languagesList.get(position).setSelected(false);

                    holder.title.setAlpha(0.60f);
                    holder.checkBox.setAlpha(0.60f);

                    // A language is identified by getBibliographical rather than an id, and
                    // LinkConfig.LANGUAGE lets a shared GenreEventBus subscriber tell it apart
                    // from genre events. A sticky post keeps only the newest such event.
                    EventBus.getDefault().postSticky(new GenreEventBus(languagesList.get(position).getBibliographical(), false, LinkConfig.LANGUAGE));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.checkBox.setButtonTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.text_white_60)));
                    }

                } else {

                    languagesList.get(position).setSelected(true);
                    holder.checkBox.setChecked(true);
                    EventBus.getDefault().postSticky(new GenreEventBus(languagesList.get(position).getBibliographical(), true, LinkConfig.LANGUAGE));

                    holder.title.setAlpha(1.0f);
                    holder.checkBox.setAlpha(1.0f);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.checkBox.setButtonTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.white)));
                    }
                }

                selectUpdate = true;
            }
        });


        // The overlay reflects SelectableAdapter's selection at the position captured during
        // binding, independent of the checkbox state.
        holder.selectedOverlay.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater layoutInflater;

        if (layoutType.equalsIgnoreCase("setting")) {
            layoutInflater = LayoutInflater.from(parent.getContext());
            // Inflated without a parent, so the root's layout_ attributes are dropped and the
            // RecyclerView's layout manager supplies default params.
            v = layoutInflater.inflate(R.layout.genre_profile_single, null);
        } else {
            layoutInflater = LayoutInflater.from(parent.getContext());
            v = layoutInflater.inflate(R.layout.genre_list_single, null);
        }

        return new ViewHolder(v);
    }


    /**
     * Views are looked up once per holder. Both frameContainer and cardView are cast to
     * FrameLayout, so those ids must name FrameLayouts or the cast throws ClassCastException.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        CheckBox checkBox;
        ImageView backgroundImage;
        View selectedOverlay;
        View frameContainer;
        View cardView;


        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            selectedOverlay = itemView.findViewById(R.id.selected_overlay);
            title = (TextView) itemView.findViewById(R.id.tvGenre);
            checkBox = itemView.findViewById(R.id.checkbox);
            backgroundImage = itemView.findViewById(R.id.mainBackground);
            frameContainer = (FrameLayout) itemView.findViewById(R.id.frame_container);
            cardView = (FrameLayout) itemView.findViewById(R.id.main_cardView);

        }
    }


}
