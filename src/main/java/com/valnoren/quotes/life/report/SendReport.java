/*
 * Posts reports as form fields to one fixed URL with Volley, through a single shared instance.
 * newInstance replaces any earlier instance and must run before getInstance. postData checks for
 * an active network, then post builds a StringRequest whose getParams adds app name, country,
 * device and a send time to the report's style and content. Country and device keep their defaults
 * until the setters change them, and the request queue is made lazily and then reused.
 */
package com.valnoren.quotes.life.report;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valnoren.quotes.life.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/*
 * call newInstance first,
 * then getInstance to get the object that sends reports
 */
public class SendReport {

	public static final String KEY_SEND_STYLE = "style";
	public static final String KEY_APP_NAME = "app_name";
	public static final String KEY_COUNTRY = "country";
	public static final String KEY_CONTENT = "content";
	public static final String KEY_DEVICE = "device";
	private Context mContext;
	private static final String REPORT_URL = "http://report-server.example/";
	/**
	 * These defaults go into every report until setCountry or setDevice overwrite them.
	 */
	private String mCountry = "OT";
	private String mDevice = "emulater";

	private static SendReport mInstance;
	private RequestQueue mRequestQueue;

	private SendReport(Context context) {
		mContext = context;
	}

	public void setCountry(String country) {
		mCountry = country;
	}

	public void setDevice(String device) {
		mDevice = device;
	}

	public static void newInstance(Context context) {
		mInstance = new SendReport(context);
	}

	public static SendReport getInstance() {
		if (mInstance == null)
			throw new RuntimeException("Sendreport is null");
		return mInstance;
	}

	public void postData(ReportModel report) {
		// With no active network the report is dropped, not kept for a later try.
		if (isNetworkConnected()) {
			post(report);
		}
	}

	private void posttest(final ReportModel report) {
		Utils.LOG("Repost: " + report.content());
	}

	private void post(final ReportModel report) {
		// Tao request cho http request
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				REPORT_URL, new Response.Listener<String>() {
					// The server reply is discarded, so postData gives its caller no result.
					@Override
					public void onResponse(String response) {
					}
				},
				// ket thuc lang nghe

				new Response.ErrorListener() {
					// Errors are discarded as well, with no retry beyond what Volley does itself.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				// Volley calls getParams when it builds the request body, so country, device and
				// time are read then, not when post was called.
				Map<String, String> params = new HashMap<String, String>();
				params.put(KEY_SEND_STYLE, report.style());
				params.put(KEY_APP_NAME, "LIFE 1 - 3");
				params.put(KEY_COUNTRY, mCountry);
				// The content gets a prefix of the local time as yyyy-MM-dd HH:mm:ss followed by "
				// --- ".
				params.put(KEY_CONTENT, "Time: " + getTime() + " --- "
						+ report.content());
				params.put(KEY_DEVICE, mDevice);
				return params;
			}
		};
		// One queue serves every report, made on the first post.
		if (mRequestQueue == null)
			mRequestQueue = Volley.newRequestQueue(mContext);
		mRequestQueue.add(stringRequest);
	}

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This only checks that some network is active, not that the report server can be reached.
		return cm.getActiveNetworkInfo() != null;
	}

	private String getTime() {
		long time = System.currentTimeMillis();
		return convertToDate(time);
	}

	private String convertToDate(long time) {
		Date date = new Date(time);
		// A new formatter is made on each call and uses the device's default time zone and locale.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}
}
