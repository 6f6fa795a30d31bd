/*
 * Shows a strip of EPG days, each as a weekday name over a day-of-month and month name, both
 * derived from the day's "yyyy-MM-dd" string. One row, selectedPosition, is drawn as selected. A
 * tap passes that row's position, programme token list and date string to the Listener. A tap does
 * not move the highlight itself; it moves only when setSelectedPosition is called, which also
 * redraws every row.
 */
package com.ixdaza.global.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaza.global.R;
import com.ixdaza.global.entity.channel.EpgDate;
import com.ixdaza.global.entity.channel.EpgTokenList;

import io.realm.RealmList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EpgDayAdapter extends RecyclerView.Adapter<EpgDayAdapter.ViewHolder> {
    RealmList<EpgDate> dayList;
    Listener listener;
    int selectedPosition;


    public EpgDayAdapter(Context context, RealmList<EpgDate> dayList, Listener listener, int selectedPosition) {
        this.dayList = dayList;
        this.listener = listener;
        this.selectedPosition = selectedPosition;
    }


    /**
     * A null day list counts as zero rows, so the adapter can exist before any days are loaded.
     */
    @Override
    public int getItemCount() {
        if (dayList != null) {
            return dayList.size();
        }
        return 0;
    }

    /**
     * No notify call is made here, so the new list is shown only after a later refresh, such as
     * setSelectedPosition, redraws the rows.
     */
    public void setDayList(RealmList<EpgDate> dayList) {
        this.dayList = dayList;
    }

    /**
     * The listener field is read when a row is clicked, not when it is bound, so a replacement set
     * here applies to rows already on screen.
     */
    public void setListener(Listener listener) {
        this.listener = listener;

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        String day = dayList.get(position).getDate();
        SimpleDateFormat simpleDateFormat;
        String dayofTheWeek = null, date = null, month = null;
        String monthString = null;
        try {
            // Both formats use the default locale, so weekday and month names follow the device
            // language.
            Date dateInput = new SimpleDateFormat("yyyy-MM-dd").parse(day);
            simpleDateFormat = new SimpleDateFormat("EEEE");
            dayofTheWeek = simpleDateFormat.format(dateInput);


            // The day part is shown exactly as written, so "05" keeps its leading zero. The month
            // is parsed alone with "MM" only so that "MMMM" can turn it into a full month name.
            String[] splitdate = day.split("-");
            month = splitdate[1];
            date = splitdate[2];
            final Date monthDate = new SimpleDateFormat("MM").parse(month);
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
            monthString = monthFormat.format(monthDate);


        } catch (ParseException e) {
            e.printStackTrace();
        }


        viewHolder.dayText.setText(dayofTheWeek);

        String storetxt = date + " " + monthString;

        viewHolder.monthText.setText(storetxt);
        viewHolder.dayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row's position is captured at bind time, while its token list and date are
                // read from dayList when the tap happens.
                listener.loadEpgOfDate(position, dayList.get(position).getEpgTokenLists(), dayList.get(position).getDate());
            }
        });


        // Both branches set the selected state explicitly because a recycled row view otherwise
        // keeps the state of the day it last showed.
        if (position == selectedPosition) {
            viewHolder.dayLayout.setSelected(true);
        } else {
            viewHolder.dayLayout.setSelected(false);
        }

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.day_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView dayText, monthText;
        LinearLayout dayLayout;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.text_day);
            dayLayout = itemView.findViewById(R.id.daylayout_linear);
            monthText = itemView.findViewById(R.id.txt_month);
        }
    }

    public interface Listener {

        void loadEpgOfDate(int position, RealmList<EpgTokenList> epgTokenLists, String start_date);

    }
}
