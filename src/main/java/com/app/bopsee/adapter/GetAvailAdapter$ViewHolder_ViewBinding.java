/*
 * Binds the three views of an availability row to their ViewHolder fields by resource ID, checking
 * each view's type, and unbind clears them again. ButterKnife's findRequiredViewAsType fails with
 * a message naming the field when the ID is not in the row layout or the view has another type.
 */
package com.app.bopsee.adapter;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bopsee.R;
import com.app.bopsee.ui.customViews.CTvR;

public class GetAvailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GetAvailAdapter.ViewHolder target;

  public GetAvailAdapter$ViewHolder_ViewBinding(GetAvailAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvAvailName = Utils.findRequiredViewAsType(source, R.id.tv_avail_name, "field 'tvAvailName'", CTvR.class);
    target.tvAvailStatus = Utils.findRequiredViewAsType(source, R.id.tv_avail_status, "field 'tvAvailStatus'", CTvR.class);
    target.tglSelect = Utils.findRequiredViewAsType(source, R.id.tgl_select, "field 'tglSelect'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    GetAvailAdapter.ViewHolder target = this.target;
    // A second unbind throws here instead of clearing an already released holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAvailName = null;
    target.tvAvailStatus = null;
    target.tglSelect = null;
  }
}
