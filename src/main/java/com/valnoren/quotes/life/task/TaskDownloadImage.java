/*
 * Passes the first bitmap to Utils.downloadImage on a background thread, named after the current
 * time in milliseconds, while a progress dialog is shown. Afterwards it dismisses the dialog and
 * calls downloadDone on ListQuotesActivity. The context must be that activity, or the cast in
 * onPostExecute throws.
 */
package com.valnoren.quotes.life.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.valnoren.quotes.life.Utils;
import com.valnoren.quotes.life.ui.ListQuotesActivity;

public class TaskDownloadImage extends AsyncTask<Bitmap, Void, Void> {

	private ProgressDialog dialog;
	private Context mContext;

	public TaskDownloadImage(Context context) {
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = ProgressDialog.show(mContext, "", "Download ...");
	}

	@Override
	protected Void doInBackground(Bitmap... params) {
		Utils.downloadImage(mContext, System.currentTimeMillis() + "", params[0]);
		return null;
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);
		if (dialog != null)
			dialog.dismiss();
		((ListQuotesActivity) mContext).downloadDone();
	}
}
