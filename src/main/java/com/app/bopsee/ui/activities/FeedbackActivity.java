/*
 * Lets the user send feedback by mail. The send button puts the subject and comment into a mail
 * intent and closes the screen, and the back text closes it without sending.
 */
package com.app.bopsee.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bopsee.R;
import com.app.bopsee.ui.customViews.CEtR;
import com.app.bopsee.ui.customViews.CTvB;

public class FeedbackActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_subject)
    CEtR etSubject;
    @BindView(R.id.et_comment)
    CEtR etComment;
    @BindView(R.id.fab_send_f)
    FloatingActionButton fabSendF;
    @BindView(R.id.tv_back)
    CTvB tvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The back click is set here rather than through the binding, so the binding puts no
        // listener on tvBack.
        tvBack.setOnClickListener(view -> finish());

    }

    /**
     * Hands the subject and comment to a mail app and closes.
     */
    @OnClick(R.id.fab_send_f)
    public void onViewClicked() {
        // ACTION_SENDTO with a mailto URI limits the choices to apps that handle mail; empty
        // fields are sent as empty strings.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@sampleapp.example"))
                .putExtra(Intent.EXTRA_SUBJECT, etSubject.getText().toString())
                .putExtra(Intent.EXTRA_TEXT, etComment.getText().toString());
        // finish runs right after the chooser opens, so the screen closes whether or not the mail
        // is sent.
        startActivity(Intent.createChooser(mail, "Send Feedback"));
        finish();
    }
}
