/*
 * Binds four views of a scheduled-session row to GetSessionsAdapter.ViewHolder fields by resource
 * ID, checking the type on each lookup: the foreground layout, the date text, the status text and
 * the delete label. unbind sets all four to null and rejects a second call with
 * IllegalStateException.
 */
package com.app.bopsee.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bopsee.R;
import com.app.bopsee.ui.customViews.CTvB;
import com.app.bopsee.ui.customViews.CTvR;

public class GetSessionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GetSessionsAdapter.ViewHolder target;

  public GetSessionsAdapter$ViewHolder_ViewBinding(GetSessionsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // In the holder, viewForeground is public and the other three fields are not, so code outside
    // the adapter can reach this layout.
    target.viewForeground = Utils.findRequiredViewAsType(source, R.id.view_foreground, "field 'viewForeground'", LinearLayout.class);
    target.tvSessionName = Utils.findRequiredViewAsType(source, R.id.tv_session_name, "field 'tvSessionName'", CTvR.class);
    target.tvSessionStatus = Utils.findRequiredViewAsType(source, R.id.tv_session_status, "field 'tvSessionStatus'", CTvB.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", CTvR.class);
  }

  @Override
  public void unbind() {
    GetSessionsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewForeground = null;
    target.tvSessionName = null;
    target.tvSessionStatus = null;
    target.tvDelete = null;
  }
}
