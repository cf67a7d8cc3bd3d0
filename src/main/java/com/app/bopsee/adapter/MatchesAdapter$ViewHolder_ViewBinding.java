/*
 * Wires the four row views of a MatchesAdapter.ViewHolder. The constructor looks each one up by id
 * inside the inflated row and stores it in the holder's field, and unbind later sets those fields
 * back to null. One instance serves one holder, and unbind may run only once.
 */
package com.app.bopsee.adapter;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bopsee.R;
import com.app.bopsee.ui.customViews.CTvR;

import de.hdodenhof.circleimageview.CircleImageView;

public class MatchesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MatchesAdapter.ViewHolder target;

  public MatchesAdapter$ViewHolder_ViewBinding(MatchesAdapter.ViewHolder target, View source) {
    this.target = target;

    // ButterKnife throws here if the id is missing from the row or the view found has another
    // class, so a layout change fails when the holder is created rather than at first use.
    target.imgUserM = Utils.findRequiredViewAsType(source, R.id.img_user_m, "field 'imgUserM'", CircleImageView.class);
    target.tvUserM = Utils.findRequiredViewAsType(source, R.id.tv_user_m, "field 'tvUserM'", CTvR.class);
    target.imgMessage = Utils.findRequiredViewAsType(source, R.id.img_message, "field 'imgMessage'", FrameLayout.class);
    target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tv_badge, "field 'tvBadge'", CTvR.class);
  }

  @Override
  public void unbind() {
    MatchesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUserM = null;
    target.tvUserM = null;
    target.imgMessage = null;
    target.tvBadge = null;
  }
}
