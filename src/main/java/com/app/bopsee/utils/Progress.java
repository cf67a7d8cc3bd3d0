/*
 * Wraps a ProgressDialog that setCancelable creates, so setCancelable must run before setMessage,
 * showDialog or dismissDialog. Each further call builds a fresh dialog.
 */
package com.app.bopsee.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class Progress {

    private Context        context;
    private ProgressDialog progressDialog;

    public Progress(Context context) {
        this.context = context;
    }

    public void setCancelable(boolean val) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(val);
    }

    public void setMessage(String msg) {
        progressDialog.setMessage(msg);
    }

    public void showDialog() {
        // The isShowing checks mean repeated show or dismiss calls do nothing.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
