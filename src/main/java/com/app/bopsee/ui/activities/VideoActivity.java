package com.app.bopsee.ui.activities;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.app.bopsee.R;
import com.app.bopsee.ui.customViews.CBtnR;
import com.app.bopsee.ui.customViews.CTvB;
import com.app.bopsee.ui.customViews.CTvR;
import com.twilio.video.VideoView;

/**
 * One video date with the person of a slot.
 */
public class VideoActivity extends BaseActivity {

    VideoView thumbnailVideoView;
    VideoView primaryVideoView;
    LinearLayout status;
    FrameLayout videoContainer;
    FloatingActionButton muteActionFab;
    RecyclerView rvGetLikes;
    CTvB tvTimer;
    CBtnR btnAbuse;
    CTvB tvJoinerName;
    Toolbar toolbar;
    CTvR tvPaused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        setupToolbar(toolbar);
    }

    public void onViewClicked() {
    }
}
