/*
 * Shows one row per availability slot with its reformatted date, a status label that is enabled
 * only when the slot's join flag is "1", and a toggle for joining. A toggle writes the new flag
 * into the entity only when the slot lies after the current time in the user's stored timezone.
 * For a past slot the flag is kept, a toast is shown and the row is rebound. In both cases the
 * OnCheckedListener receives the slot's date, its resulting flag and whether the change was
 * accepted.
 */
package com.app.bopsee.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.bopsee.R;
import com.app.bopsee.network.response.GetAvail;
import com.app.bopsee.ui.customViews.CTvR;
import com.app.bopsee.utils.PreferenceHelper;
import com.app.bopsee.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class GetAvailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<GetAvail.AvailabilityEntity> avails;
    private OnCheckedListener listener;
    /**
     * Opened on the "BopseeConfigs" preferences and read on every toggle to get the user's
     * timezone.
     */
    protected PreferenceHelper preferenceHelper;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAvailViewHolder(parent, viewType);
    }

    public interface OnCheckedListener {
        void onAvailabilityChecked(String dateTime, String actionFlag, boolean isUpdate);
    }

    public GetAvailAdapter(Context mContext, List<GetAvail.AvailabilityEntity> avails) {
        this.mContext = mContext;
        this.avails = avails;
        this.preferenceHelper = new PreferenceHelper(mContext, "BopseeConfigs");
    }

    /**
     * Replaces the list reference and redraws every row, without computing any difference between
     * the old and new lists.
     */
    public void setAvails(List<GetAvail.AvailabilityEntity> avails) {
        this.avails = avails;
        notifyDataSetChanged();

    }

    public ViewHolder createAvailViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_get_avail, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int i) {
        if (mHolder instanceof ViewHolder) {
            GetAvail.AvailabilityEntity avail = getAvail(i);
            ViewHolder holder = ((ViewHolder) mHolder);
            holder.tvAvailName.setText(Utils.reformatSessionDate(avail.getDatetime()));
            holder.tvAvailStatus.setEnabled(isAvailable(avail.getJoin()));
            // The handler is detached before setChecked so that restoring the bound state does not
            // run it and report a change nobody made.
            holder.tglSelect.setOnCheckedChangeListener(null);
            holder.tglSelect.setChecked(isAvailable(avail.getJoin()));
            holder.tglSelect.setOnCheckedChangeListener((compoundButton, b) -> {
                holder.tvAvailStatus.setEnabled(b);
                boolean isChangeable=false;
                if (isFutureDate(avail.getDatetime(), getTimezoneDate())){
                    avail.setJoin(toFlag(b));
                    isChangeable=true;
                } else{
                    // past sessions keep their previous flag
                    isChangeable=false;
                    // b is the toggle's new state, so !b is its state before the tap. Rebinding
                    // the row through notifyItemChanged then sets the toggle back to that state.
                    avail.setJoin(toFlag(!b));
                    Toast.makeText(mContext, "You can't Choose Past Session", Toast.LENGTH_SHORT).show();
                }
                notifyItemChanged(i);
                // When isChangeable is false, the flag sent is the unchanged old value.
                listener.onAvailabilityChecked(avail.getDatetime(), avail.getJoin(),isChangeable);
            });
        }
    }

    private String getTimezoneDate() {
        // An ID that TimeZone does not recognize yields GMT, and the comparison then uses GMT
        // wall-clock time.
        TimeZone timeZone = TimeZone.getTimeZone(preferenceHelper.getString("user_timezone", ""));
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        simpleDateFormat.setTimeZone(timeZone);
        // Uses the same pattern that isFutureDate parses with, so the string round-trips;
        // lowercasing does not change these digits and separators.
        return simpleDateFormat.format(new Date(System.currentTimeMillis())).toLowerCase();
    }

    private boolean isAvailable(String join) {
        return join.equalsIgnoreCase("1");
    }

    @Override
    public int getItemCount() {
        return avails.size();
    }

    private GetAvail.AvailabilityEntity getAvail(int position) {
        return avails.get(position);
    }

    public void setOnCheckedListener(OnCheckedListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_avail_name)
        CTvR tvAvailName;
        @BindView(R.id.tv_avail_status)
        CTvR tvAvailStatus;
        @BindView(R.id.tgl_select)
        ToggleButton tglSelect;


        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    private boolean isFutureDate(final String selectedDate, final String timezoneDate) {
        try {
            Utils.log("GetAvailAdapter","selected date: "+selectedDate+" Timezone date "+timezoneDate);

            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date mDate = sdf.parse(selectedDate);
            Date cmDate = sdf.parse(timezoneDate);
            // True only when now is strictly earlier than the slot. A slot at 10:00:00 checked at
            // a current time of 10:00:00 counts as past.
            return cmDate.compareTo(mDate) < 0;
        } catch (ParseException e) {
            // If either string does not match the pattern, execution lands here and the slot is
            // then treated as past.
            Toast.makeText(mContext, "TimeZone is not As Expected. Please Contact Customer Support", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    private String toFlag(boolean b) {
        return b ? "1" : "0";
    }

}
