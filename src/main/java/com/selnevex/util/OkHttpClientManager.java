/*
 * Sends GET, form, JSON and multipart POST requests and file downloads through one shared
 * OkHttpClient. Each public method rewrites the URL with serverUrl and then enqueues the call.
 * deliver reads text bodies, while downloadAsyn streams the body to a file. Results leave through
 * failure and success, which post to the main-looper Handler, and a non-2xx status is reported as
 * a failure.
 */
package com.selnevex.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.text.ParseException;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Asynchronous HTTP over OkHttp; every callback runs on the main thread. The address part
 * "http://203.0.113.N:PORT" of each URL is replaced by the "server_url" setting.
 */
public class OkHttpClientManager {
	/**
	 * One client serves every call, so the connection pool and dispatcher threads are shared.
	 */
	private static final OkHttpClient client = new OkHttpClient();
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	public static abstract class StringCallback {
		public abstract void onFailure(Request request, IOException e);

		public abstract void onResponse(String response) throws ParseException;
	}

	public static abstract class DownloadCallback extends StringCallback {
		/**
		 * total is -1 when the response gives no length, which makes progress negative.
		 * networkSpeed is the average in bytes per second since the response arrived.
		 */
		public abstract void downloadProgress(long current, long total, float progress, long networkSpeed);
	}

	public static class Param {
		String key;
		String value;

		public Param(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}

	/**
	 * Takes the base from the server_url preference, falling back to the string resource. Only a
	 * leading http host with a numeric port that matches the pattern is replaced, and other URLs
	 * go out unchanged. quoteReplacement keeps any $ or backslash in the base literal.
	 */
	private static String serverUrl(String url) {
		Context context = ApplicationState.getInstance();
		String base = (String) SPUtils.get(context, "server_url", context.getString(R.string.server_url));
		return url.replaceFirst("^http://203\\.0\\.113\\.\\d+:\\d+", Matcher.quoteReplacement(base));
	}

	public static void getAsyn(String url, StringCallback callback) {
		deliver(new Request.Builder().url(serverUrl(url)).build(), callback);
	}

	public static void postAsyn(String url, StringCallback callback, Map<String, String> params) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder.add(entry.getKey(), entry.getValue());
		}
		deliver(new Request.Builder().url(serverUrl(url)).post(builder.build()).build(), callback);
	}

	public static void postAsyn(String url, StringCallback callback, String json) {
		deliver(new Request.Builder().url(serverUrl(url)).post(RequestBody.create(JSON, json)).build(), callback);
	}

	public static void postAsyn(String url, StringCallback callback, File[] files, String[] fileKeys, Param... params)
			throws IOException {
		MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
		// Text parts are added before file parts. files[i] is paired with fileKeys[i], so a
		// shorter fileKeys array throws ArrayIndexOutOfBoundsException.
		for (Param param : params) {
			builder.addFormDataPart(param.key, param.value);
		}
		for (int i = 0; i < files.length; i++) {
			String name = files[i].getName();
			String type = URLConnection.guessContentTypeFromName(name);
			// The type is guessed from the file extension; unknown extensions fall back to
			// application/octet-stream.
			MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
			builder.addFormDataPart(fileKeys[i], name, RequestBody.create(mediaType, files[i]));
		}
		deliver(new Request.Builder().url(serverUrl(url)).post(builder.build()).build(), callback);
	}

	public static void downloadAsyn(String url, final String destDir, final String fileName, final DownloadCallback callback) {
		final Request request = new Request.Builder().url(serverUrl(url)).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request req, IOException e) {
				failure(req, e, callback);
			}

			@Override
			public void onResponse(Response response) {
				File dir = new File(destDir);
				File file = new File(dir, fileName);
				long start = System.currentTimeMillis();
				try (ResponseBody body = response.body()) {
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code());
					}
					// The mkdirs result is ignored. If the directory still cannot be used,
					// FileOutputStream throws and the failure path runs.
					dir.mkdirs();
					final long total = body.contentLength();
					long current = 0;
					byte[] buf = new byte[8192];
					int len;
					InputStream in = body.byteStream();
					try (OutputStream out = new FileOutputStream(file)) {
						// Example: a 20000-byte body read in full 8192-byte chunks reports 8192,
						// 16384 and 20000 bytes, giving progress of about 0.41, 0.82 and 1.0.
						while ((len = in.read(buf)) != -1) {
							out.write(buf, 0, len);
							current += len;
							// Copied into finals because the Runnable runs later on the main
							// thread while current keeps growing.
							final long done = current;
							// Math.max(1, …) avoids dividing by zero within the first millisecond.
							// For example, 16384 bytes after 2000 ms gives 8192 bytes/s.
							final long speed = done * 1000 / Math.max(1, System.currentTimeMillis() - start);
							// The Handler queue keeps posting order, so every progress update
							// reaches the callback before the success posted after the loop.
							handler.post(new Runnable() {
								@Override
								public void run() {
									callback.downloadProgress(done, total, done / (float) total, speed);
								}
							});
						}
					}
				} catch (IOException e) {
					failure(request, e, callback);
					// Skips success, so each download ends in exactly one outcome callback.
					return;
				}
				success(file.getAbsolutePath(), callback);
			}
		});
	}

	/**
	 * Reads the whole body as a string. A non-2xx status or a read error becomes onFailure,
	 * reported against the original request.
	 */
	private static void deliver(final Request request, final StringCallback callback) {
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request req, IOException e) {
				failure(req, e, callback);
			}

			@Override
			public void onResponse(Response response) {
				try (ResponseBody body = response.body()) {
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code());
					}
					success(body.string(), callback);
				} catch (IOException e) {
					failure(request, e, callback);
				}
			}
		});
	}

	/**
	 * Posts instead of calling directly, because OkHttp runs Callback methods on its own worker
	 * threads.
	 */
	private static void failure(final Request request, final IOException e, final StringCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(request, e);
			}
		});
	}

	/**
	 * A ParseException from onResponse is printed and swallowed and never reaches onFailure.
	 */
	private static void success(final String result, final StringCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					callback.onResponse(result);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
