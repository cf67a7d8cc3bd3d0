/*
 * Backs a ListView of ethnicity names, one checkbox per row, against a set of selected names
 * shared with the caller. Rows are recycled through a ViewHolder kept as the view's tag. Each bind
 * restores the checked state from the set, then attaches a handler that adds or removes the row's
 * trimmed name in that same set and reports the change to the registered OnCheckedListener.
 */
package com.app.bopsee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.bopsee.R;
import com.app.bopsee.ui.customViews.CCbR;
import com.app.bopsee.utils.Utils;

import java.util.List;
import java.util.Set;

public class EthnicityAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> ethnicities = null;
    /**
     * This is the same set object the caller passed in, so toggles here change the caller's
     * selection directly without any copy.
     */
    private Set<String> selected = null;
    private Context mContext;

    /**
     * Must be registered before any row is toggled, because the checked-change handler calls it
     * without a check.
     */
    private OnCheckedListener listener;

    @Override
    public Object getItem(int position) {
        return getEthnicity(position);
    }

    public class ViewHolder {
        CCbR tvEthnicity;

    }

    public interface OnCheckedListener {
        void onItemChecked(boolean isChecked, int position, String ethnicity);
    }

    public void setOnCheckedListener(OnCheckedListener listener) {
        this.listener = listener;
    }

    public EthnicityAdapter(Context mContext, List<String> ethnicities, Set<String> selected) {
        this.mContext = mContext;
        this.ethnicities = ethnicities;
        this.selected = selected;
        this.inflater = LayoutInflater.from(mContext);
        for (String s : selected) {
            Utils.log("EthnicityAdapter","EthnicityAdapter:  "+s);
        }
        for (String s : ethnicities) {
            Utils.log("EthnicityAdapter","EthnicityAdapter11:  "+s);
        }
    }

    @Override
    public int getCount() {
        return ethnicities.size();
    }

    public String getEthnicity(int position) {
        return ethnicities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final ViewHolder holder;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();


            view = inflater.inflate(R.layout.row_ethnicity, null);
            holder.tvEthnicity = view.findViewById(R.id.tv_user_ethnicity);

            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.tvEthnicity.setText(ethnicities.get(position).trim());
        // detach the listener so restoring the checked state does not fire it
        holder.tvEthnicity.setOnCheckedChangeListener(null);
        holder.tvEthnicity.setChecked(isChecked(ethnicities, selected, position));
        // A new handler is attached on every bind so that it captures this row's position, and a
        // recycled view never reports the position it showed before.
        holder.tvEthnicity.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Add and remove use the trimmed name with the set's own exact, case-sensitive
                // matching.
                selected.add(ethnicities.get(position).trim());
            } else {
                selected.remove(ethnicities.get(position).trim());
            }
            listener.onItemChecked(isChecked, position, ethnicities.get(position).trim());
        });

        return view;
    }

    /**
     * A row is checked when some selected entry, once trimmed, equals the trimmed list entry,
     * ignoring case.
     */
    private boolean isChecked(List<String> list, Set<String> selected, int position) {
        // Example: list entry " Asian " and selected {"asian"} both trim and compare equal
        // ignoring case, so the row shows checked. An empty set leaves the row unchecked.
        for (String entry : selected) {
            Utils.log("EthnicityAdapter","getchecked: "+list.get(position)+" || "+entry.trim()+" || "+entry.equalsIgnoreCase(list.get(position)));

            if (entry.trim().equalsIgnoreCase(list.get(position).trim()))
                return true;
        }
        return false;
    }


}
