package com.app.bopsee.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bopsee.R;
import com.app.bopsee.ui.customViews.CTvB;
import com.app.bopsee.utils.PreferenceHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Shows the stored user name and picture and links to the preference, profile and help screens.
 */
public class SettingsActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_user_s)
    CircleImageView imgUserS;
    @BindView(R.id.tv_name_s)
    CTvB tvNameS;
    @BindView(R.id.img_bg_s)
    ImageView imgBgS;
    private AppCompatActivity activity;
    protected PreferenceHelper preferenceHelper;

    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding must follow setContentView, because the ids are looked up in the inflated
        // layout. The fields stay null before this line.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        activity = SettingsActivity.this;
        // The preference file name must match the one used when these values are written.
        // SplashActivity reads "BopseeConfigs" as well.
        preferenceHelper = new PreferenceHelper(activity, "BopseeConfigs");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This is reloaded on every resume, so changes made in the screens opened below show up on
        // return. A missing name shows as empty text.
        tvNameS.setText(preferenceHelper.getString("user_name", ""));
        Glide.with(activity)
                .load(preferenceHelper.getString("user_pic", ""))
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.sample_user)
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<Bitmap>() {
                    // On failure, both views get the placeholder, so neither keeps showing an
                    // earlier picture.
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        imgBgS.setImageDrawable(getResources().getDrawable(R.drawable.sample_user));
                        imgUserS.setImageDrawable(getResources().getDrawable(R.drawable.sample_user));
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The same bitmap fills both the background and the round avatar.
                        imgBgS.setImageBitmap(resource);
                        imgUserS.setImageBitmap(resource);
                    }
                });
    }

    @OnClick({R.id.ll_pref, R.id.ll_edit_prof, R.id.ll_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_pref:
                // The preference and profile screens are opened with "from_app" set to true. The
                // help screen gets no extras.
                startActivity(new Intent(activity, PreferenceActivity.class)
                        .putExtra("from_app", true));
                break;
            case R.id.ll_edit_prof:
                startActivity(new Intent(activity, UserInfoActivity.class)
                        .putExtra("from_app", true));
                break;
            case R.id.ll_feedback:
                startActivity(new Intent(activity, HelpSupportActivity.class));
                break;
        }
    }

    @Override //inflate menu
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The dash action only closes this screen and goes back to the one below it. Other items
        // go to the default handling.
        if (item.getItemId() == R.id.action_dash) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
