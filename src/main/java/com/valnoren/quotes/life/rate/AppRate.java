/*
 * Runs a rating dialog built from one layout with four panels, only one visible at a time: a like
 * question, a problem report form, a rate prompt and a thank-you note. showRate opens the dialog
 * at the like question; yes leads to the rate prompt and no to the report form, each step posting
 * a coded report through SendReport. Every path ends by finishing the host activity, and the
 * click_rate_app preference is set true when the first question is answered and false if the user
 * picks later.
 */
package com.valnoren.quotes.life.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valnoren.quotes.life.R;
import com.valnoren.quotes.life.preferen.PreferenApp;
import com.valnoren.quotes.life.report.ReportModel;
import com.valnoren.quotes.life.report.SendReport;

public class AppRate implements View.OnClickListener {
    private LinearLayout mLayoutDoYouLike;
    private LinearLayout mLayoutReport;
    private LinearLayout mLayoutDoRate;
    private LinearLayout mLayoutThank;
    private EditText mEdtReport;
    private Activity mActivity;
    /**
     * Built once in init; showRate only shows it and resets which panel is visible.
     */
    private AlertDialog alertDialog;

    public AppRate(Activity mActivity) {
        this.mActivity = mActivity;
        init();
    }

    private void init() {
        // customize dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity, R.style.NewDialog);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Inflated without a parent because the dialog becomes its container; every panel and
        // button lookup below searches this view.
        View dialogView = inflater.inflate(R.layout.rate_layout, null);
        dialogBuilder.setView(dialogView);

        mLayoutDoYouLike = dialogView.findViewById(R.id.layout_doyoulike);
        mLayoutReport = dialogView.findViewById(R.id.layout_report);
        mLayoutDoRate = dialogView.findViewById(R.id.layout_dorate);
        mLayoutThank = dialogView.findViewById(R.id.layout_thankyou);
        mEdtReport = dialogView.findViewById(R.id.edt_report);
        dialogView.findViewById(R.id.btn_doyoulike_yes).setOnClickListener(this);
        dialogView.findViewById(R.id.btn_doyoulike_no).setOnClickListener(this);
        dialogView.findViewById(R.id.btn_report_report).setOnClickListener(this);
        dialogView.findViewById(R.id.btn_report_cancel).setOnClickListener(this);
        dialogView.findViewById(R.id.btn_dorate_late).setOnClickListener(this);
        dialogView.findViewById(R.id.btn_dorate_rate).setOnClickListener(this);
        dialogView.findViewById(R.id.btn_thank_ok).setOnClickListener(this);
        alertDialog = dialogBuilder.create();
    }

    public void showRate() {
        alertDialog.show();
        // Called after show so each opening starts on the like question, whatever panel was last
        // visible.
        showDoYouLike();
    }

    /**
     * Each show method sets all four panels, so exactly one is visible after any of them runs.
     */
    private void showDoYouLike() {
        mLayoutDoYouLike.setVisibility(View.VISIBLE);
        mLayoutReport.setVisibility(View.GONE);
        mLayoutDoRate.setVisibility(View.GONE);
        mLayoutThank.setVisibility(View.GONE);
    }

    private void showReportPloblem() {
        // send report
        SendReport.getInstance().postData(new ReportModel("002", "User dislike this app"));
        mLayoutDoYouLike.setVisibility(View.GONE);
        mLayoutReport.setVisibility(View.VISIBLE);
        mLayoutDoRate.setVisibility(View.GONE);
        mLayoutThank.setVisibility(View.GONE);
    }

    private void showDoYouRate() {
        mLayoutDoYouLike.setVisibility(View.GONE);
        mLayoutReport.setVisibility(View.GONE);
        mLayoutDoRate.setVisibility(View.VISIBLE);
        mLayoutThank.setVisibility(View.GONE);
    }

    private void showThankYou() {
        mLayoutDoYouLike.setVisibility(View.GONE);
        mLayoutReport.setVisibility(View.GONE);
        mLayoutDoRate.setVisibility(View.GONE);
        mLayoutThank.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_doyoulike_no:
                // Both answers to the first question store true; only the later button stores
                // false.
                PreferenApp.getInstance().putValue("click_rate_app", true);
                showReportPloblem();
                break;
            case R.id.btn_doyoulike_yes:
                PreferenApp.getInstance().putValue("click_rate_app", true);
                likeApp();
                break;
            case R.id.btn_report_cancel:
                exitApp();
                break;
            case R.id.btn_report_report:
                report();
                break;
            case R.id.btn_dorate_late:
                clickLate();
                break;
            case R.id.btn_dorate_rate:
                rateApp();
                break;
            case R.id.btn_thank_ok:
                exitApp();
                break;
        }
    }

    private void rateApp() {
        // send report
        SendReport.getInstance().postData(new ReportModel("005", "User rate app"));
        // direct store
        viewStore(mActivity.getPackageName());
        // finish removes the host from the back stack, so returning from the store does not come
        // back to this activity.
        mActivity.finish();
    }

    private void report() {
        String message = mEdtReport.getText().toString();
        // An empty message posts nothing, but the user still reaches the thank-you panel.
        if (!message.isEmpty()) {
            // send report
            SendReport.getInstance().postData(new ReportModel("003", "Message from user: " + message));
        }
        showThankYou();
    }

    private void likeApp() {
        // send report
        SendReport.getInstance().postData(new ReportModel("001", "User like this app"));
        showDoYouRate();
    }

    private void clickLate() {
        //send report
        SendReport.getInstance().postData(new ReportModel("006", "User click late"));
        // Overwrites the true stored by the first answer, so yes followed by later leaves the
        // preference false.
        PreferenApp.getInstance().putValue("click_rate_app", false);
        exitApp();
    }

    /**
     * Cancel on the report form and OK on the thank-you panel also end here, closing the host
     * activity rather than only the dialog.
     */
    private void exitApp() {
        mActivity.finish();
    }

// direct store

    private void viewStore(String page) {
        // Opens the store app for this app's own package via the market scheme, falling back to
        // the web details page when no activity handles that scheme.
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + page)));
        } catch (ActivityNotFoundException anfe) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + page)));
        }
    }

}
