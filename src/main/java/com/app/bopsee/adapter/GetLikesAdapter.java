/*
 * Lists plain strings in a RecyclerView, one row_like row per entry, showing each string exactly
 * as given. The adapter keeps the caller's list reference and has no setter and no click handling,
 * so changes to that list appear only after the caller notifies the adapter.
 */
package com.app.bopsee.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.bopsee.R;
import com.app.bopsee.ui.customViews.CTvR;

import java.util.List;

public class GetLikesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<String> likes;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLikeViewHolder(parent, viewType);
    }

    public GetLikesAdapter(Context mContext, List<String> likes) {
        this.mContext = mContext;
        this.likes = likes;
    }

    public ViewHolder createLikeViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so RecyclerView supplies the row's layout
        // params and attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_like, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int i) {
        // onCreateViewHolder creates only this ViewHolder type, so this check always passes here.
        if (mHolder instanceof ViewHolder) {
            String like = getLike(i);
            ((ViewHolder) mHolder).tvLike.setText(like);
        }
    }

    @Override
    public int getItemCount() {
        return likes.size();
    }

    private String getLike(int position) {
        return likes.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_like)
        CTvR tvLike;


        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

}
