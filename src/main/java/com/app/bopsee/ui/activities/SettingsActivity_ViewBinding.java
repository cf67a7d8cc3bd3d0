package com.app.bopsee.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bopsee.R;
import com.app.bopsee.ui.customViews.CTvB;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds four view fields and three click targets of SettingsActivity. A missing id or a type
 * mismatch throws while binding.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    private View llPrefView;
    private View llEditProfView;
    private View llFeedbackView;

    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.imgUserS = Utils.findRequiredViewAsType(source, R.id.img_user_s, "field 'imgUserS'", CircleImageView.class);
        target.tvNameS = Utils.findRequiredViewAsType(source, R.id.tv_name_s, "field 'tvNameS'", CTvB.class);
        target.imgBgS = Utils.findRequiredViewAsType(source, R.id.img_bg_s, "field 'imgBgS'", ImageView.class);
        // The three layouts have no field on the activity. They are only wired to onViewClicked,
        // which switches on the view id.
        View view = Utils.findRequiredView(source, R.id.ll_pref, "method 'onViewClicked'");
        llPrefView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.ll_edit_prof, "method 'onViewClicked'");
        llEditProfView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.ll_feedback, "method 'onViewClicked'");
        llFeedbackView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is cleared first, so a second unbind throws.
        SettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.imgUserS = null;
        target.tvNameS = null;
        target.imgBgS = null;

        // Listeners are detached so the views no longer reference the activity after unbinding.
        llPrefView.setOnClickListener(null);
        llPrefView = null;
        llEditProfView.setOnClickListener(null);
        llEditProfView = null;
        llFeedbackView.setOnClickListener(null);
        llFeedbackView = null;
    }
}
