/*
 * Connects GettingStartActivity's @BindView fields and its onViewClicked handler to views found
 * under a given root view, and undoes that on unbind. The constructor looks up each required id in
 * source, casts it to the field's type and stores it on the target. Both login buttons also get a
 * debouncing click listener that forwards to onViewClicked. The two button views are kept here
 * only so unbind can detach their listeners.
 */
package com.app.bopsee.ui.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bopsee.R;
import com.app.bopsee.ui.customViews.CTvR;
import com.rd.PageIndicatorView;

public class GettingStartActivity_ViewBinding implements Unbinder {
    /**
     * This is set in the constructor and nulled by unbind. A null value marks the bindings as
     * cleared, which is why a second unbind throws.
     */
    private GettingStartActivity activity;
    private View fbLoginView;
    private View numberLoginView;

    public GettingStartActivity_ViewBinding(GettingStartActivity target, View source) {
        this.activity = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
        target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", CTvR.class);
        target.imgBopsee = Utils.findRequiredViewAsType(source, R.id.img_bopsee, "field 'imgBopsee'", ImageView.class);
        target.tvTc = Utils.findRequiredViewAsType(source, R.id.tv_tc, "field 'tvTc'", CTvR.class);
        target.tvAnd = Utils.findRequiredViewAsType(source, R.id.tv_and, "field 'tvAnd'", CTvR.class);
        target.tvPp = Utils.findRequiredViewAsType(source, R.id.tv_pp, "field 'tvPp'", CTvR.class);
        // findRequiredView throws when the id is not under source, so the layout must contain
        // every bound id. The button is looked up once and reused for both the field and its
        // listener.
        View view = Utils.findRequiredView(source, R.id.btn_fb_login, "field 'btnFbLogin' and method 'onViewClicked'");
        target.btnFbLogin = Utils.castView(view, R.id.btn_fb_login, "field 'btnFbLogin'", Button.class);
        fbLoginView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_number_login, "field 'btnNumberLogin' and method 'onViewClicked'");
        target.btnNumberLogin = Utils.castView(view, R.id.btn_number_login, "field 'btnNumberLogin'", Button.class);
        numberLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        GettingStartActivity target = this.activity;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.viewPager = null;
        target.pageIndicatorView = null;
        target.tvPrivacy = null;
        target.imgBopsee = null;
        target.tvTc = null;
        target.tvAnd = null;
        target.tvPp = null;
        target.btnFbLogin = null;
        target.btnNumberLogin = null;

        // Removing the listeners stops the button views from reaching the activity through target
        // after unbind.
        fbLoginView.setOnClickListener(null);
        fbLoginView = null;
        numberLoginView.setOnClickListener(null);
        numberLoginView = null;
    }
}
