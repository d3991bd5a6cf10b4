/*
 * Runs Utils.savePhoto on a background thread with the first bitmap and a name from the current
 * milliseconds, while a progress dialog is shown. The returned path goes to
 * ListQuotesActivity.sharePicture. The context must be that activity, or the cast in onPostExecute
 * throws.
 */
package com.valnoren.quotes.life.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.valnoren.quotes.life.Utils;
import com.valnoren.quotes.life.ui.ListQuotesActivity;

public class TaskSaveImage extends AsyncTask<Bitmap, Void, String> {

	private ProgressDialog dialog;
	private Context mContext;

	public TaskSaveImage(Context context) {
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = ProgressDialog.show(mContext, "", "Loang ...");
	}

	@Override
	protected String doInBackground(Bitmap... params) {
		return Utils.savePhoto(mContext, System.currentTimeMillis() + "",
				params[0]);
	}

	@Override
	protected void onPostExecute(String path) {
		super.onPostExecute(path);
		if (dialog != null)
			dialog.dismiss();
		((ListQuotesActivity) mContext).sharePicture(path);
	}
}
