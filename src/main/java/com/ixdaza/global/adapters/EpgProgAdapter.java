/*
 * Lists the programmes of one EPG day with title and start time. The on-air row gets a "now
 * playing" label and a play icon. Other rows get a record or DVR icon: today's rows by their place
 * relative to the on-air row, other days' rows by sourceType. Only in "dvr" mode are rows
 * clickable; taps on playable rows go to EpgClickListener. Today's date is fixed once at
 * construction and compared with each programme's start date string.
 */
package com.ixdaza.global.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaza.global.R;
import com.ixdaza.global.entity.channel.EpgTokenList;

import io.realm.RealmList;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EpgProgAdapter extends RecyclerView.Adapter<EpgProgAdapter.ViewHolder> {
    RealmList<EpgTokenList> progList;
    EpgClickListener clickListener;
    /**
     * onAirPosition starts at 0, so until setOnAirPosition is called the first row is treated as
     * on air. focusPosition starts at -1, which matches no row.
     */
    int onAirPosition = 0, focusPosition = -1;
    Context context;
    String todayDate, sourceType;


    public EpgProgAdapter(Context context, RealmList<EpgTokenList> progList, EpgClickListener clickListener, String sourceType) {
        this.context = context;
        this.clickListener = clickListener;
        this.progList = progList;
        this.sourceType = sourceType;
        // Formatted with the English locale so the digits compare reliably against programme start
        // dates. It is computed once, so an adapter kept past midnight still treats the earlier
        // day as today.
        Date now = Calendar.getInstance().getTime();
        SimpleDateFormat todayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        todayDate = todayFormat.format(now);


    }

    @Override
    public int getItemCount() {
        if (progList != null) {

            return progList.size();

        }
        return 0;
    }

    /**
     * Tracing the -1: no row is on air, every row dated today gets the record icon because each
     * position is above -1, and in dvr mode a tap on a today row shows the toast because no
     * position is at or below -1.
     */
    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
        // Clearing onAirPosition to -1 removes the now-playing row. It is set for days other than
        // today, whose icons and DVR taps do not depend on the on-air row.
        onAirPosition = -1;
        notifyDataSetChanged();
    }

    public void setOnAirPosition(int onAirPosition) {
        this.onAirPosition = onAirPosition;
        notifyDataSetChanged();
    }

    public void setProgList(RealmList<EpgTokenList> progList) {
        this.progList = progList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        final EpgTokenList prog = progList.get(position);


        viewHolder.titleText.setText(prog.getProgramName());
        viewHolder.timeText.setText(prog.getStartTime());

        // The title's selected state follows the row's focus, so only the focused row's title
        // reacts to being selected.
        viewHolder.itemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    viewHolder.titleText.setSelected(true);
                } else {

                    viewHolder.titleText.setSelected(false);
                }
            }
        });

        if (position == onAirPosition) {
            viewHolder.nowPlayingText.setVisibility(View.VISIBLE);
            viewHolder.itemLayout.setSelected(true);
            viewHolder.iconView.setVisibility(View.VISIBLE);
            viewHolder.iconView.setBackgroundResource(R.drawable.ic_play_circle);
        } else {
            // For today's rows, with onAirPosition 3: rows 0 to 2 show the DVR icon, row 3 the
            // play icon, and rows 4 onward the record icon.
            if (prog.getStartDate().equalsIgnoreCase(todayDate)) {

                if (position > onAirPosition) {
                    viewHolder.iconView.setBackgroundResource(R.drawable.epg_to_record);
                } else {
                    viewHolder.iconView.setBackgroundResource(R.drawable.dvr);
                }
            } else {
                // Rows of any other day ignore onAirPosition for their icon, which depends only on
                // whether this adapter was built for "dvr".
                if (sourceType.equalsIgnoreCase("dvr"))
                    viewHolder.iconView.setBackgroundResource(R.drawable.dvr);
                else
                    viewHolder.iconView.setBackgroundResource(R.drawable.epg_to_record);
            }

            viewHolder.nowPlayingText.setVisibility(View.GONE);
            viewHolder.itemLayout.setSelected(false);
            viewHolder.iconView.setVisibility(View.VISIBLE);


        }


        // Outside "dvr" mode no click listener is set, so taps on rows do nothing here.
        if (sourceType.equalsIgnoreCase("dvr")) {
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Programmes at or before the on-air row, and all of a past day's, can be
                    // played back. Later ones today have nothing recorded yet.
                    if (position <= onAirPosition || !prog.getStartDate().equalsIgnoreCase(todayDate)) {
                        clickListener.onEpgClick(prog, position);
                    } else {

                        Toast.makeText(context, "DVR Not Available", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
        // Both the on-air row and the focusPosition row ask for focus while binding; if they
        // differ, whichever binds last holds it.
        if (position == onAirPosition) {
            viewHolder.itemLayout.requestFocus();
        }
        if (position == focusPosition) {
            viewHolder.itemLayout.requestFocus();
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.epgitem_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Each position is its own view type, so a holder is reused only for the same position and
     * never carries another row's listeners or state.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, timeText, nowPlayingText;
        ImageView iconView;
        LinearLayout itemLayout;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.prog_title);
            timeText = itemView.findViewById(R.id.prog_time);
            nowPlayingText = itemView.findViewById(R.id.txt_nowplaying);
            itemLayout = itemView.findViewById(R.id.epg_linear);
            iconView = itemView.findViewById(R.id.prog_roundicon);
        }
    }


    public interface EpgClickListener {
        public void onEpgClick(EpgTokenList epgToken, int position);
    }
}
