/*
 * Binds the user-info screen's layout views into fields of a UserInfoActivity, routes taps on six
 * of them to its click handlers, and undoes all of this in unbind. The constructor looks up each
 * view by resource id under the root view, casts it to the field's type and stores it on the
 * target. Views that get a listener are also kept in this object's own fields, so unbind can still
 * detach them. The constructor runs once before unbind, and unbind may succeed only once.
 */
package com.app.bopsee.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bopsee.R;
import com.app.bopsee.ui.customViews.CEtR;
import com.app.bopsee.ui.customViews.CTvB;
import com.app.bopsee.ui.customViews.CTvR;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled; unbind sets this to null, which is how a second unbind
   * is detected.
   */
  private UserInfoActivity activity;

  /**
   * Views that hold a listener are kept here as well as on the activity, so unbind can reach them
   * after it has nulled the activity's fields.
   */
  private View imgUserIView;

  private View tvAgeIView;

  private View tvHeightIView;

  private View tvGenderIView;

  private View tvLocationIView;

  private View tvEthnicityIView;

  private View tvSubmitEView;

  /**
   * Every id is searched under view. A missing id, or a view of the wrong class, makes the lookup
   * throw, and the quoted string names the field and method in that error. Binding therefore fails
   * outright rather than leaving a null field.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View view) {
    this.activity = target;

    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view1 = Utils.findRequiredView(view, R.id.img_user_i, "field 'imgUserI' and method 'onViewClicked'");
    target.imgUserI = Utils.castView(view1, R.id.img_user_i, "field 'imgUserI'", CircleImageView.class);
    imgUserIView = view1;
    // The debouncing listener ignores further clicks until it re-enables, so a quick double tap
    // calls the handler once. The tapped view is passed so that a single onViewClicked(View) can
    // tell the five sources apart by id.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etNameI = Utils.findRequiredViewAsType(view, R.id.et_name_i, "field 'etNameI'", CEtR.class);
    target.etUnameI = Utils.findRequiredViewAsType(view, R.id.et_uname_i, "field 'etUnameI'", CEtR.class);
    View view2 = Utils.findRequiredView(view, R.id.tv_age_i, "field 'tvAgeI' and method 'onViewClicked'");
    target.tvAgeI = Utils.castView(view2, R.id.tv_age_i, "field 'tvAgeI'", CTvR.class);
    tvAgeIView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View view3 = Utils.findRequiredView(view, R.id.tv_height_i, "field 'tvHeightI' and method 'onViewClicked'");
    target.tvHeightI = Utils.castView(view3, R.id.tv_height_i, "field 'tvHeightI'", CTvR.class);
    tvHeightIView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View view4 = Utils.findRequiredView(view, R.id.tv_gender_i, "field 'tvGenderI' and method 'onViewClicked'");
    target.tvGenderI = Utils.castView(view4, R.id.tv_gender_i, "field 'tvGenderI'", CTvR.class);
    tvGenderIView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View view5 = Utils.findRequiredView(view, R.id.tv_location_i, "field 'tvLocationI' and method 'onViewClicked'");
    target.tvLocationI = Utils.castView(view5, R.id.tv_location_i, "field 'tvLocationI'", CTvR.class);
    tvLocationIView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View view6 = Utils.findRequiredView(view, R.id.tv_ethnicity_i, "field 'tvEthnicityI' and method 'onViewClicked'");
    target.tvEthnicityI = Utils.castView(view6, R.id.tv_ethnicity_i, "field 'tvEthnicityI'", CTvR.class);
    tvEthnicityIView = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etEmailI = Utils.findRequiredViewAsType(view, R.id.et_email_i, "field 'etEmailI'", CEtR.class);
    target.tvBack = Utils.findRequiredViewAsType(view, R.id.tv_back, "field 'tvBack'", CTvB.class);
    View view7 = Utils.findRequiredView(view, R.id.tv_submit_e, "field 'tvSubmitE' and method 'onViewClicked'");
    target.tvSubmitE = Utils.castView(view7, R.id.tv_submit_e, "field 'tvSubmitE'", CTvB.class);
    tvSubmitEView = view7;
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Submit goes to the no-argument onViewClicked overload, so its handler receives no view,
        // unlike the other tappable views.
        target.onViewClicked();
      }
    });
    target.etPhoneI = Utils.findRequiredViewAsType(view, R.id.et_phone_i, "field 'etPhoneI'", CEtR.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled before anything is cleared, so a repeated call
    // hits the null check and throws.
    UserInfoActivity activity = this.activity;
    if(activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    // Nulling these stops the activity from pointing at views of a layout that is being discarded.
    activity.toolbar = null;
    activity.imgUserI = null;
    activity.etNameI = null;
    activity.etUnameI = null;
    activity.tvAgeI = null;
    activity.tvHeightI = null;
    activity.tvGenderI = null;
    activity.tvLocationI = null;
    activity.tvEthnicityI = null;
    activity.etEmailI = null;
    activity.tvBack = null;
    activity.tvSubmitE = null;
    activity.etPhoneI = null;
    // Each anonymous listener captured target, so leaving it attached would keep the activity
    // reachable through its view.
    imgUserIView.setOnClickListener(null);
    imgUserIView = null;

    tvAgeIView.setOnClickListener(null);
    tvAgeIView = null;

    tvHeightIView.setOnClickListener(null);
    tvHeightIView = null;

    tvGenderIView.setOnClickListener(null);
    tvGenderIView = null;

    tvLocationIView.setOnClickListener(null);
    tvLocationIView = null;

    tvEthnicityIView.setOnClickListener(null);
    tvEthnicityIView = null;

    tvSubmitEView.setOnClickListener(null);
    tvSubmitEView = null;

  }
}
