/*
 * Connects FbImportActivity's fields and click handlers to the views in its layout. The accept
 * button calls onViewClicked(View) and the login button calls onViewClicked(), and the argument
 * tells the two overloads apart. The views are kept so unbind can remove their listeners and clear
 * the fields.
 */
package com.app.bopsee.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bopsee.R;
import com.app.bopsee.ui.customViews.CBtnR;
import com.facebook.login.widget.LoginButton;

public class FbImportActivity_ViewBinding implements Unbinder {
  private FbImportActivity target;

  private View btnAcceptView;
  private View loginButtonView;

  public FbImportActivity_ViewBinding(final FbImportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_accept, "field 'btnAccept' and method 'onViewClicked'");
    target.btnAccept = Utils.castView(view, R.id.btn_accept, "field 'btnAccept'", CBtnR.class);
    btnAcceptView = view;
    // The debouncing listener drops a click that follows another too quickly, so a fast double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'onViewClicked'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", LoginButton.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FbImportActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAccept = null;
    target.loginButton = null;

    // Removing the listeners stops clicks from reaching the activity after unbinding.
    btnAcceptView.setOnClickListener(null);
    btnAcceptView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
