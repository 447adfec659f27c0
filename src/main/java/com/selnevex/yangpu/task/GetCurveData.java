/*
 * Fetches monitoring curve data from an HTTP API and hands the parsed result to a UIExecute
 * callback. Every method shows a ProgressHUD on the given activity and starts an asynchronous
 * request through OkHttpClientManager. Each dismisses the HUD in both the response callback and
 * the failure callback. The single-item methods send GET requests with query parameters, parse one
 * object, and show a short no-data toast when Gson yields null. The two list methods POST a JSON
 * body and parse a list. A network failure only dismisses the HUD and toasts a connection error,
 * and the UIExecute is not called in that case.
 */
package com.selnevex.yangpu.task;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.selnevex.model.HoleCurveParam;
import com.selnevex.model.LastestBoreHolePointData;
import com.selnevex.model.MonitorPointDateByDateType;
import com.selnevex.util.GsonHolder;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.widget.ProgressHUD;
import com.selnevex.yangpu.R;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no shared state: each call builds its own HUD, URL and Gson instance.
 */
public class GetCurveData {

	/**
	 * Loads one point's history curve by point ID and date type. Both values are put into the
	 * query string as given, and the result reaches uiExecute only when parsing yields a non-null
	 * object.
	 */
	public static void GetPointHistoryCurve(
			final UIExecute<MonitorPointDateByDateType> uiExecute,
			final Activity activity, String pointID, String dateType) {
		// The HUD is shown before the request so it stays visible while waiting, and every
		// callback path must dismiss it.
		final ProgressHUD progressHUD = ProgressHUD.show(activity, activity
				.getResources().getString(R.string.loadingborehole), true, true,
				null);
		String url = String
				.format("http://203.0.113.10:61009/api/Curve/GetPointHistoryCurve?pointID=%s&dateType=%s",
						pointID, dateType);
		Log.d("GetCurveData", url);
		OkHttpClientManager
				.getAsyn(url, new OkHttpClientManager.StringCallback() {

					@Override
					public void onResponse(final String response)
							throws ParseException {
						Log.d("GetCurveData", response);
						// Dismissing before parsing means the HUD closes even if fromJson throws
						// on a malformed body.
						progressHUD.dismiss();
						Gson gson = new Gson();
						// The anonymous TypeToken subclass captures the target type. For a
						// non-generic class this is equivalent to passing
						// MonitorPointDateByDateType.class.
						MonitorPointDateByDateType monitorPointDateByDateType = gson
								.fromJson(
										response,
										new TypeToken<MonitorPointDateByDateType>() {
										}.getType());
						// Gson returns null for a body that is the JSON literal null. This branch
						// turns that case into a no-data toast instead of calling uiExecute.
						if (monitorPointDateByDateType != null) {
							// doInUI may throw ParseException. onResponse declares it, so the
							// exception passes on to OkHttpClientManager.
							uiExecute.doInUI(monitorPointDateByDateType);
						} else {
							Toast.makeText(activity, "无数据", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(final Request request,
							final IOException e) {
						// On failure uiExecute is never invoked, and the user only sees the
						// connection-failed toast.
						progressHUD.dismiss();
						Toast.makeText(activity, "网络连接失败",
								Toast.LENGTH_SHORT).show();
					}

				});
	}
	
	/**
	 * Overload that selects the point by project ID and point name instead of point ID. Its
	 * parsing and error handling match the pointID version.
	 */
	public static void GetPointHistoryCurve(
			final UIExecute<MonitorPointDateByDateType> uiExecute,
			final Activity activity, String prjID, String pointName, String dateType) {
		final ProgressHUD progressHUD = ProgressHUD.show(activity, activity
				.getResources().getString(R.string.loadingborehole), true, true,
				null);
		String url = String
				.format("http://203.0.113.10:61009/api/Curve/GetPointHistoryCurve?prjID=%s&pointName=%s&dateType=%s",
						prjID, pointName, dateType);
		System.out.println(url);
		OkHttpClientManager
				.getAsyn(url, new OkHttpClientManager.StringCallback() {

					@Override
					public void onResponse(final String response)
							throws ParseException {
						progressHUD.dismiss();
						System.out.println(response);
						Gson gson = new Gson();
						MonitorPointDateByDateType monitorPointDateByDateType = gson
								.fromJson(
										response,
										new TypeToken<MonitorPointDateByDateType>() {
										}.getType());
						if (monitorPointDateByDateType != null) {
							uiExecute.doInUI(monitorPointDateByDateType);
						} else {
							Toast.makeText(activity, "无数据", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(final Request request, final IOException e) {
						progressHUD.dismiss();
						Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT)
								.show();
					}

				});
	}
	
	/**
	 * Fetches a borehole curve for one hole at a given monitoring time. The pointID argument is
	 * sent as the holeID query parameter.
	 */
	public static void GetBoreHoleCurve(
			final UIExecute<LastestBoreHolePointData> uiExecute,
			final Activity activity, String pointID, String monitorTime) {
		final ProgressHUD progressHUD = ProgressHUD.show(activity, activity
				.getResources().getString(R.string.loadingborehole), true, true,
				null);
		String url = String
				.format("http://203.0.113.10:61009/api/Curve/GetBoreHoleCurve?holeID=%s&monitorTime=%s",
						pointID, monitorTime);
		OkHttpClientManager
				.getAsyn(url, new OkHttpClientManager.StringCallback() {

					@Override
					public void onResponse(final String response)
							throws ParseException {
						progressHUD.dismiss();
						Gson gson = new Gson();
						LastestBoreHolePointData boreHolePointData = gson
								.fromJson(
										response,
										new TypeToken<LastestBoreHolePointData>() {
										}.getType());
						if (boreHolePointData != null) {
							uiExecute.doInUI(boreHolePointData);
						} else {
							Toast.makeText(activity, "无数据", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(final Request request, final IOException e) {
						progressHUD.dismiss();
						Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT)
								.show();
					}

				});
	}
	
	/**
	 * This overload takes no monitoring time and calls the GetLastBoreHoleCurve endpoint, keyed by
	 * holeID, instead of GetBoreHoleCurve.
	 */
	public static void GetBoreHoleCurve(
			final UIExecute<LastestBoreHolePointData> uiExecute,
			final Activity activity, String pointID) {
		final ProgressHUD progressHUD = ProgressHUD.show(activity, activity
				.getResources().getString(R.string.loadingborehole), true, true,
				null);
		String url = String
				.format("http://203.0.113.10:61009/api/Curve/GetLastBoreHoleCurve?holeID=%s",
						pointID);
		System.out.println(url);
		OkHttpClientManager
				.getAsyn(url, new OkHttpClientManager.StringCallback() {

					@Override
					public void onResponse(final String response)
							throws ParseException {
						progressHUD.dismiss();
						System.out.println(response);
						Gson gson = new Gson();
						LastestBoreHolePointData boreHolePointData = gson
								.fromJson(
										response,
										new TypeToken<LastestBoreHolePointData>() {
										}.getType());
						if (boreHolePointData != null) {
							uiExecute.doInUI(boreHolePointData);
						} else {
							Toast.makeText(activity, "无数据", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(final Request request, final IOException e) {
						progressHUD.dismiss();
						Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT)
								.show();
					}

				});
	}
	
	/**
	 * Posts a hole ID and a list of times as one JSON body and delivers the parsed list of hole
	 * data to uiExecute.
	 */
	public static void GetBoreHoleCurveList(final UIExecute<List<LastestBoreHolePointData>> uiExecute, final Activity activity, String holeID, List<String> times){
		final ProgressHUD progressHUD = ProgressHUD.show(activity, activity
				.getResources().getString(R.string.loadingborehole), true, true,
				null);
		Gson gson = new Gson();
		String urlStr = "http://203.0.113.10:61009/api/Curve/GetBoreHoleCurveList2";
		Map<String, String> param = new HashMap<String, String>();
		Log.d("GetCurveData", urlStr);
		ArrayList<Integer> newTimes = new ArrayList<Integer>();
		// Each time string must parse as an int, so "20" becomes 20. A non-numeric entry throws
		// NumberFormatException here, before any request is sent.
		for (int i = 0; i < times.size(); i++) {
			newTimes.add(Integer.parseInt(times.get(i)));
		}
		HoleCurveParam holeCurveParam = new HoleCurveParam();
		holeCurveParam.setHoleID(holeID);
		holeCurveParam.setTimes(newTimes);
		param.put("", gson.toJson(holeCurveParam));
		Log.d("GetCurveData", holeCurveParam.toString());
		// The request body is this Gson serialisation of holeCurveParam, passed as the last
		// postAsyn argument.
		String json = gson.toJson(holeCurveParam);
		Log.d("GetCurveData", json);
		OkHttpClientManager.postAsyn(urlStr,
				new OkHttpClientManager.StringCallback() {

					@Override
					public void onResponse(String response)
							throws ParseException {
						Log.d("GetCurveData", response);
						progressHUD.dismiss();
						Gson gson = new Gson();
						List<LastestBoreHolePointData> boreHolePointDataList = gson
								.fromJson(
										response,
										new TypeToken<List<LastestBoreHolePointData>>() {
										}.getType());
						// The parsed list goes to doInUI as is, and a ParseException from it
						// propagates out of onResponse.
						uiExecute.doInUI(boreHolePointDataList);
					}

					@Override
					public void onFailure(Request request, IOException e) {
						progressHUD.dismiss();
						Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT)
								.show();
					}

				}, json);
	}
	
	/**
	 * Posts a list of point IDs for a time window given in the query string. The start and end
	 * values are normalised before the URL is built.
	 */
	public static void GetPointHistoryCurveList(
			final UIExecute<List<MonitorPointDateByDateType>> uiExecute,
			final Activity activity, String StartDT, String EndDT, List<String> pointIDs) {
		final ProgressHUD progressHUD = ProgressHUD.show(activity, activity
				.getResources().getString(R.string.loadingborehole), true, true,
				null);
		Gson gson = new Gson();
		String urlStr = "http://203.0.113.10:61009/api/Curve/GetPointHistoryCurveList?startDT=%s&endDT=%s";
		Map<String, String> param = new HashMap<String, String>();
		// Removes the +08:00 offset and the T separator, so a value shaped
		// yyyy-MM-ddTHH:mm:ss+08:00 becomes yyyy-MM-dd HH:mm:ss. A value with any other offset
		// keeps that offset.
		StartDT = StartDT.replace("+08:00", "").replace("T", " ");
		EndDT = EndDT.replace("+08:00", "").replace("T", " ");
		List<Integer> numericPointIDs = new ArrayList<Integer>();
		for (String pointID : pointIDs) {
			// Empty and null IDs are skipped, so ["12", "", "5"] yields [12, 5]. Every remaining
			// entry must parse as an int, or parseInt throws before the request is sent.
			if("".equals(pointID) || pointID == null)continue;
			numericPointIDs.add(Integer.parseInt(pointID));
		}
		param.put("", GsonHolder.toJson(numericPointIDs));
		Log.d("GetCurveData", GsonHolder.toJson(numericPointIDs));
		// The normalised start and end fill the two %s slots of urlStr in that order.
		String url = String.format(urlStr, StartDT, EndDT);
		Log.d("GetCurveData", url);
		// The body is the ID list serialised by GsonHolder, the same string logged above.
		OkHttpClientManager.postAsyn(url,
				new OkHttpClientManager.StringCallback() {

					@Override
					public void onResponse(String response) {
						Log.d("GetCurveData", response);
						progressHUD.dismiss();
						Gson gson = new Gson();
						List<MonitorPointDateByDateType> monitorPointDateByDateType = gson
								.fromJson(
										response,
										new TypeToken<List<MonitorPointDateByDateType>>() {
										}.getType());
						// Unlike the other methods, this one catches the ParseException from
						// doInUI and only prints the stack trace, so onResponse declares no
						// exception.
						try {
							uiExecute.doInUI(monitorPointDateByDateType);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Request request, IOException e) {
						progressHUD.dismiss();
						Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT)
								.show();
					}

				}, GsonHolder.toJson(numericPointIDs));
	}
	
	/**
	 * Overload that names the hole by project ID and hole name instead of ID. It uses the same
	 * monitoring time parameter, parsing and no-data handling as the holeID version.
	 */
	public static void GetBoreHoleCurve(
			final UIExecute<LastestBoreHolePointData> uiExecute,
			final Activity activity, String prjID,String  holeName, String monitorTime) {
		final ProgressHUD progressHUD = ProgressHUD.show(activity, activity
				.getResources().getString(R.string.loadingborehole), true, true,
				null);
		String url = String
				.format("http://203.0.113.10:61009/api/Curve/GetBoreHoleCurve?prjID=%s&holeName=%s&monitorTime=%s",
						prjID, holeName, monitorTime);
		System.out.println(url);
		OkHttpClientManager
				.getAsyn(url, new OkHttpClientManager.StringCallback() {

					@Override
					public void onResponse(final String response)
							throws ParseException {
						progressHUD.dismiss();
						System.out.println(response +"+++++++++++");
						Gson gson = new Gson();
						LastestBoreHolePointData boreHolePointData = gson
								.fromJson(
										response,
										new TypeToken<LastestBoreHolePointData>() {
										}.getType());
						if (boreHolePointData != null) {
							uiExecute.doInUI(boreHolePointData);
						} else {
							Toast.makeText(activity, "无数据", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(final Request request, final IOException e) {
						progressHUD.dismiss();
						Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT)
								.show();
					}

				});
	}

}
