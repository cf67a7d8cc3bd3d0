package com.app.bopsee.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bopsee.R;
import com.app.bopsee.ui.customViews.CTvB;
import com.app.bopsee.ui.customViews.CTvR;
import com.appyvet.materialrangebar.RangeBar;

/**
 * Binds PreferenceActivity's views and click handlers from source. Every lookup is required, so a
 * missing id or a wrong view type throws while binding instead of leaving a null field.
 */
public class PreferenceActivity_ViewBinding implements Unbinder {
    private PreferenceActivity target;

    /**
     * Views that got a click listener are kept here so unbind can detach those listeners. The
     * activity's fields are cleared separately.
     */
    private View tvGenderView;
    private View tvEthnicityPView;
    private View tvLocationPView;
    private View imgFbPView;
    private View tvHelpSupportView;
    private View imgInstaPView;
    private View imgTwiPView;
    private View tvLogoutPView;
    private View tvFeedbackView;
    private View tvSubmitPView;
    private View tvDeleteAccPView;

    public PreferenceActivity_ViewBinding(PreferenceActivity target, View source) {
        this.target = target;

        target.barAge = Utils.findRequiredViewAsType(source, R.id.bar_age, "field 'barAge'", RangeBar.class);
        target.barHeight = Utils.findRequiredViewAsType(source, R.id.bar_height, "field 'barHeight'", RangeBar.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age_p, "field 'tvAge'", CTvR.class);
        target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height_p, "field 'tvHeight'", CTvR.class);
        // This view is both a field and a click target, so it is looked up once and then cast to
        // the field type.
        View view = Utils.findRequiredView(source, R.id.tv_gender_p, "field 'tvGender' and method 'onViewClicked'");
        target.tvGender = Utils.castView(view, R.id.tv_gender_p, "field 'tvGender'", CTvR.class);
        tvGenderView = view;
        // The listeners are debounced, so rapid repeat taps on bound views do not run a handler
        // twice in one frame.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view2 = Utils.findRequiredView(source, R.id.tv_ethnicity_p, "field 'tvEthnicityP' and method 'onViewClicked'");
        target.tvEthnicityP = Utils.castView(view2, R.id.tv_ethnicity_p, "field 'tvEthnicityP'", CTvR.class);
        tvEthnicityPView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", CTvR.class);
        target.llExtra = Utils.findRequiredViewAsType(source, R.id.ll_extra, "field 'llExtra'", LinearLayout.class);
        View view3 = Utils.findRequiredView(source, R.id.tv_location_p, "field 'tvLocationP' and method 'onViewClicked'");
        target.tvLocationP = Utils.castView(view3, R.id.tv_location_p, "field 'tvLocationP'", CTvR.class);
        tvLocationPView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llOptional = Utils.findRequiredViewAsType(source, R.id.ll_optional, "field 'llOptional'", LinearLayout.class);
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", CTvB.class);
        View view4 = Utils.findRequiredView(source, R.id.tv_submit_p, "field 'tvSubmitP' and method 'onViewClicked'");
        target.tvSubmitP = Utils.castView(view4, R.id.tv_submit_p, "field 'tvSubmitP'", CTvB.class);
        tvSubmitPView = view4;
        // Submit calls the no-argument onViewClicked, unlike the three listeners above that pass
        // the view. Both overloads must stay on PreferenceActivity.
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        // From here on, the views are only click targets with no field on the activity. All of
        // them share onViewClicked1, which has to tell them apart by the view's id.
        View view5 = Utils.findRequiredView(source, R.id.tv_help_support, "method 'onViewClicked1'");
        tvHelpSupportView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked1(v);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onViewClicked1'");
        tvFeedbackView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked1(v);
            }
        });
        View view7 = Utils.findRequiredView(source, R.id.img_fb_p, "method 'onViewClicked1'");
        imgFbPView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked1(v);
            }
        });
        View view8 = Utils.findRequiredView(source, R.id.img_twi_p, "method 'onViewClicked1'");
        imgTwiPView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked1(v);
            }
        });
        View view9 = Utils.findRequiredView(source, R.id.img_insta_p, "method 'onViewClicked1'");
        imgInstaPView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked1(v);
            }
        });
        View view10 = Utils.findRequiredView(source, R.id.tv_logout_p, "method 'onViewClicked1'");
        tvLogoutPView = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked1(v);
            }
        });
        View view11 = Utils.findRequiredView(source, R.id.tv_delete_acc_p, "method 'onViewClicked1'");
        tvDeleteAccPView = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked1(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before it is nulled, so the field clears below still
        // reach the activity. A second unbind throws.
        PreferenceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields stops the activity from holding views of the unbound layout.
        target.barAge = null;
        target.barHeight = null;
        target.tvAge = null;
        target.tvHeight = null;
        target.tvGender = null;
        target.toolbar = null;
        target.tvEthnicityP = null;
        target.tvVersion = null;
        target.llExtra = null;
        target.tvLocationP = null;
        target.llOptional = null;
        target.tvBack = null;
        target.tvSubmitP = null;

        // Each anonymous listener holds the activity, so it is detached to keep the views from
        // keeping the activity reachable.
        tvGenderView.setOnClickListener(null);
        tvGenderView = null;
        tvEthnicityPView.setOnClickListener(null);
        tvEthnicityPView = null;
        tvLocationPView.setOnClickListener(null);
        tvLocationPView = null;
        tvSubmitPView.setOnClickListener(null);
        tvSubmitPView = null;
        tvHelpSupportView.setOnClickListener(null);
        tvHelpSupportView = null;
        tvFeedbackView.setOnClickListener(null);
        tvFeedbackView = null;
        imgFbPView.setOnClickListener(null);
        imgFbPView = null;
        imgTwiPView.setOnClickListener(null);
        imgTwiPView = null;
        imgInstaPView.setOnClickListener(null);
        imgInstaPView = null;
        tvLogoutPView.setOnClickListener(null);
        tvLogoutPView = null;
        tvDeleteAccPView.setOnClickListener(null);
        tvDeleteAccPView = null;
    }
}
