/*
 * Lists the user's scheduled sessions, each with a reformatted date, a status label, a status
 * colour and an action label. For a confirmed session the label depends on the time left until the
 * start, measured in the timezone read once from preferences at construction. Tapping a row passes
 * the session, its position and the label currently shown to the OnItemClickListener. removeItem
 * only animates the removal and leaves the list itself to the caller.
 */
package com.app.bopsee.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.bopsee.R;
import com.app.bopsee.network.response.GetSessions;
import com.app.bopsee.ui.customViews.CTvB;
import com.app.bopsee.ui.customViews.CTvR;
import com.app.bopsee.utils.PreferenceHelper;
import com.app.bopsee.utils.Utils;

import java.util.List;

public class GetSessionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<GetSessions.ScheduledSessionsEntity> sessions;
    private PreferenceHelper preferenceHelper;
    /**
     * Read once here, so a timezone saved to preferences later is not seen by this adapter
     * instance.
     */
    private final String timezone;
    private OnItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSessionViewHolder(parent, viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(GetSessions.ScheduledSessionsEntity session, int position, String statusLabel);
    }

    public GetSessionsAdapter(Context mContext, List<GetSessions.ScheduledSessionsEntity> sessions) {
        this.mContext = mContext;
        this.sessions = sessions;
        preferenceHelper = new PreferenceHelper(mContext, "BopseeConfigs");
        timezone = preferenceHelper.getString("user_timezone", "");
    }

    public void setSessions(List<GetSessions.ScheduledSessionsEntity> sessions) {
        this.sessions = sessions;
        notifyDataSetChanged();

    }

    /**
     * The session has already been taken out of the list this adapter shares with its caller.
     */
    public void removeItem(int position) {
        notifyItemRemoved(position);
    }

    public ViewHolder createSessionViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_get_session, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int i) {
        if (mHolder instanceof ViewHolder) {
            GetSessions.ScheduledSessionsEntity session = getSession(i);
            ViewHolder holder = ((ViewHolder) mHolder);
            holder.tvSessionName.setText(Utils.reformatSessionDate(session.getDatetime()));
            holder.tvSessionStatus.setText(getStatusLabel(session));
            holder.tvDelete.setText(getActionLabel(session.getStatus()));
            // The colour is chosen from the raw server status, not from the computed label shown
            // in the row.
            holder.tvSessionStatus.setTextColor(mContext.getResources().getColor(getStatusColor(session.getStatus())));
            // The label is read from the view, so the handler receives "Join Here", "In Progress"
            // or "Completed" instead of the raw status; the position i is the one captured at bind
            // time.
            holder.itemView.setOnClickListener(view -> listener.onItemClick(session, i, holder.tvSessionStatus.getText().toString()));

        }
    }

    /**
     * Expired sessions show "Deleted"; every other status shows "Cancel".
     */
    private String getActionLabel(String status) {
        if (status.equalsIgnoreCase("expired")) {
            return "Deleted";
        }
        return "Cancel";
    }

    private String getStatusLabel(GetSessions.ScheduledSessionsEntity session) {
        // Capitalises only the first character, so "confirmed" becomes "Confirmed". The status
        // must not be empty, because substring(0, 1) throws on an empty string.
        String status = session.getStatus().substring(0, 1).toUpperCase() + session.getStatus().substring(1);
        if (status.equalsIgnoreCase("confirmed")) {
            // Example: a difference of 600000 ms (10 minutes) gives "Join Here", 3600000 keeps
            // "Confirmed", and zero or below counts as started.
            if (Utils.getTimeDifference(session.getDatetime(), timezone)<=0) {
                return "In Progress";
            }else if (1800000L>Utils.getTimeDifference(session.getDatetime(), timezone)) {
                // less than 30 minutes before the session starts
                return "Join Here";
            }
            return status;
        } else if (status.equalsIgnoreCase("expired")) {
            return "Completed";
        }
        // Any other status, such as "pending", is shown in its capitalised form, "Pending".
        return status;
    }

    /**
     * Example: "pending" gives yellow, "expired" and "confirmed" give green, and an unknown status
     * such as "cancelled" falls through to dark gray. Matching ignores case.
     */
    private int getStatusColor(String status) {
        if (status.equalsIgnoreCase("expired")) {
            return R.color.google_green;
        }
        if (status.equalsIgnoreCase("confirmed")) {
            return R.color.google_green;
        }
        if (status.equalsIgnoreCase("Join Here")) {
            return R.color.google_green;
        }
        if (status.equalsIgnoreCase("In Progress")) {
            return R.color.google_green;
        }

        if (status.equalsIgnoreCase("pending")) {
            return R.color.yellow;
        }
        return R.color.dark_gray;
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    private GetSessions.ScheduledSessionsEntity getSession(int position) {
        return sessions.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_session_name)
        CTvR tvSessionName;
        @BindView(R.id.tv_session_status)
        CTvB tvSessionStatus;
        @BindView(R.id.tv_delete)
        CTvR tvDelete;
        @BindView(R.id.view_foreground)
        public LinearLayout viewForeground;


        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }

}
