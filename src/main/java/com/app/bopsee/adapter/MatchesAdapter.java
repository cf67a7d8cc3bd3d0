/*
 * Shows matched users in a RecyclerView, one row_matches row each with photo, name and a count
 * badge. The list is held by reference and replaced as a whole through setMatches, which redraws
 * every row. onBindViewHolder reads the entity at the position, loads its photo with Glide and
 * wires a tap to the listener given through setClickListener.
 */
package com.app.bopsee.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.bopsee.R;
import com.app.bopsee.network.response.Matches;
import com.app.bopsee.ui.customViews.CTvR;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MatchesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Matches.UsersEntity> matches;
    private OnItemClickListener clickListener;

    public MatchesAdapter(Context context, List<Matches.UsersEntity> matches) {
        this.mContext = context;
        this.matches = matches;
    }

    /**
     * The new list replaces the old reference and notifyDataSetChanged rebinds all visible rows,
     * so no per-item animation runs.
     */
    public void setMatches(List<Matches.UsersEntity> matches) {
        this.matches = matches;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_matches, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Holders of any other class are left untouched, and onCreateViewHolder only ever creates
        // this adapter's own ViewHolder.
        if (viewHolder instanceof ViewHolder) {
            Matches.UsersEntity matchesData = getMatchAt(position);
            ViewHolder holder = (ViewHolder) viewHolder;
            // Glide decodes a bitmap and shows a tenth-size thumbnail while it loads. It caches
            // the downloaded source on disk and shows sample_user if the load fails.
            Glide.with(mContext)
                    .load(matchesData.getPhotoUrl())
                    .asBitmap()
                    .error(R.drawable.sample_user)
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.imgUserM);
            holder.tvUserM.setText(matchesData.getUserName());
            // The lambda reads clickListener only when the row is tapped, so a listener set after
            // binding still receives the entity and the position it was bound at.
            holder.itemView.setOnClickListener(v -> clickListener.onItemClick(matchesData, position));
            holder.tvBadge.setText(nullToEmpty(matchesData.getLabel()));
            // For example, label "3" gives a visible badge reading 3, while label null sets empty
            // text and hides the badge but keeps its space, since INVISIBLE is used rather than
            // GONE.
            holder.tvBadge.setVisibility(getBadgeVisibility(matchesData.getLabel()));
        }
    }

    private String nullToEmpty(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    // The badge is hidden when the value is empty or "0"
    private int getBadgeVisibility(String s) {
        return TextUtils.isEmpty(s) ? View.INVISIBLE : (s.equalsIgnoreCase("0") ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // The list is read directly, so it has to be non-null from construction on.
        return matches.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_user_m)
        CircleImageView imgUserM;
        @BindView(R.id.tv_user_m)
        CTvR tvUserM;
        @BindView(R.id.img_message)
        FrameLayout imgMessage;
        @BindView(R.id.tv_badge)
        CTvR tvBadge;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private Matches.UsersEntity getMatchAt(int position) {
        return matches.get(position);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Matches.UsersEntity item, int position);
    }
}
