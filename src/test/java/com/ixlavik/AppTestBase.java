/*
 * Runs every test against a local HTTP server that stands in for the app's back end. startServer
 * binds a free loopback port before each test and points GlobalState at it, and stopServer closes
 * it afterwards. answer serves a path listed in files as raw bytes. Any other request is read as a
 * JSON envelope, and its header.methodName picks the reply from answers. Each request and each
 * served file is recorded, so tests can check what the app sent. The remaining helpers drive the
 * UI (pull, pressBack), run the main looper while server threads reply (idle, waitFor,
 * waitForToast), and load a fixed province tree into answers.
 */
package com.ixlavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import android.content.Intent;

import com.ixlavik.jstlandroidphone.R;
import com.ixlavik.mipApplication.model.ui.loadui.loadParseUtil;
import com.ixlavik.mipUtils.OnClickUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Answers the app's requests from an in-process server: each methodName gets the body a test
 * puts in {@link #answers}; a GET of a path in {@link #files} returns those bytes.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public abstract class AppTestBase {

	/**
	 * Keyed by methodName. A value is sent as the reply body. A Function<JSONObject, Object> is
	 * first applied to the request's body. A missing key, or a null result, makes the reply
	 * retCode "1" with no body.
	 */
	protected final Map<String, Object> answers = new HashMap<String, Object>();
	/**
	 * Keyed by the request URI without its leading slash, query included, e.g.
	 * "files?name=app.apk".
	 */
	protected final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/**
	 * Every parsed request envelope in arrival order. Server threads add to it and sent() reads
	 * it, both under its own lock.
	 */
	protected final List<JSONObject> requests = new ArrayList<JSONObject>();
	/**
	 * One entry per file served, as method and URI, e.g. "GET /files?name=app.apk".
	 */
	protected final List<String> fetched = new ArrayList<String>();
	/** While set, files are served only once a test opens it. */
	protected volatile java.util.concurrent.CountDownLatch filesGate;
	protected HttpServer server;
	protected String baseUrl;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port for each test. Backlog 0 means the system
		// default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> answer(exchange));
		server.start();
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// The app takes its server address from GlobalState, so this must be set before any
		// activity is built. baseUrl ends in "/", so baseUrl + "files?name=x" reaches answer as
		// "/files?name=x".
		GlobalState.getInstance().setmBaseUrlFromNetWork(baseUrl);
		// The app's tap and back-press times are static: forget those of earlier tests.
		ReflectionHelpers.setStaticField(OnClickUtil.class, "lastClickTime", 0L);
		ReflectionHelpers.setStaticField(OnClickUtil.class, "lastBackTime", 0L);
	}

	/** Drags the list down from y = from to y = to and lets go. */
	protected static void pull(ListView list, float from, float to) {
		// All three events share one down time. The move and the up come 10 and 20 ms later at the
		// same x = 50, so the list sees a single vertical drag of to - from pixels, e.g. 595 for
		// pull(list, 5, 600).
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, from, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 50, to, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 50, to, 0));
	}

	/**
	 * Pulls the list while nothing listens at the app's server address, then once it answers,
	 * and waits until that refresh has ended (the header's progress bar hides).
	 */
	protected void pullRefusedThenAnswered(ListView list) throws Exception {
		// Nothing listens on loopback port 1, so the first pull's request is refused and the app
		// shows its no-network toast. The real address is restored before the second pull, so that
		// refresh reaches answer.
		GlobalState.getInstance().setmBaseUrlFromNetWork("http://127.0.0.1:1/");
		pull(list, 5, 600);
		waitForToast("网络无法连接，请检查网络!");
		GlobalState.getInstance().setmBaseUrlFromNetWork(baseUrl);
		pull(list, 5, 600);
		waitFor(() -> list.findViewById(R.id.head_progressBar).getVisibility() == View.GONE);
	}

	/** A real back press: the key goes down and comes up through the activity's window. */
	protected static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@After
	public void stopServer() {
		// Delay 0 closes the server at once, without waiting for exchanges still in progress.
		server.stop(0);
	}

	/**
	 * Runs on a server thread for every request, whatever its method or path.
	 */
	private void answer(HttpExchange exchange) throws java.io.IOException {
		byte[] out;
		// getRequestURI keeps the query string, so substring(1) yields keys such as
		// "files?name=app.apk".
		String path = exchange.getRequestURI().toString();
		if (files.containsKey(path.substring(1))) {
			try {
				// A test can hold downloads by setting filesGate to a latch it has not yet counted
				// down. An interrupt while waiting becomes an IOException, which fails the
				// exchange.
				if (filesGate != null) {
					filesGate.await();
				}
			} catch (InterruptedException e) {
				throw new java.io.IOException(e);
			}
			out = files.get(path.substring(1));
			fetched.add(exchange.getRequestMethod() + " " + path);
			// Any file other than an .html page is marked with an attachment disposition, i.e. as
			// a download.
			if (!path.endsWith(".html")) {
				exchange.getResponseHeaders().add("Content-disposition", "attachment");
			}
		} else {
			try {
				// Any other path must carry a JSON body shaped {header:{methodName,...},
				// body:{...}}. A body that is not JSON, or a header without methodName, throws,
				// and the exception is rethrown as an IOException.
				JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), "UTF-8"));
				synchronized (requests) {
					requests.add(request);
				}
				// A Function answer receives the request's body object, or null when the envelope
				// has none.
				Object body = answers.get(request.getJSONObject("header").getString("methodName"));
				if (body instanceof Function) {
					body = ((Function<JSONObject, Object>) body).apply(request.optJSONObject("body"));
				}
				// Example: queryDistricts with its array answer gives
				// {"header":{"retCode":"0"},"body":[...]}. An unknown method gives
				// {"header":{"retCode":"1"}} with no body.
				JSONObject reply = new JSONObject().put("header",
						new JSONObject().put("retCode", body == null ? "1" : "0"));
				out = (body == null ? reply : reply.put("body", body)).toString().getBytes("UTF-8");
			} catch (Exception e) {
				throw new java.io.IOException(e);
			}
		}
		// The status is always 200 with a fixed Content-Length, including for retCode "1" replies.
		exchange.sendResponseHeaders(200, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	/**
	 * Reads the stream to its end in 4 KB chunks. The stream is left open.
	 */
	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** A small province: two cities with their counties, a city without any, and one district class. */
	protected void answerRegions() throws Exception {
		// org.json accepts single quotes. queryGeos is a one-element array holding the province,
		// whose children are its cities. regionIntent parses element 0.
		answers.put("queryGeos", new JSONArray("[{'geoId':'34','geoName':'安徽省','children':["
				+ "{'geoId':'3401','geoName':'合肥市','children':[{'geoId':'340102','geoName':'瑶海区'},"
				+ "{'geoId':'340103','geoName':'庐阳区'}]},"
				+ "{'geoId':'3402','geoName':'芜湖市','children':[{'geoId':'340202','geoName':'镜湖区'}]},"
				+ "{'geoId':'3403','geoName':'安庆市'}]}]"));
		answers.put("queryDistricts", new JSONArray("[{'geoClassId':'9001','geoClassName':'皖北地区'}]"));
	}

	/** Each region's description names it: {geoDes, geoId, geoName, parentId}; "" is the province. */
	protected void answerDescriptions() {
		// Each row is {geoId, geoName, parentId}. The reply's geoDes is "<p>" + name + "概况</p>",
		// which tests compare against the WebView data.
		String[][] regions = {{"34", "安徽省", ""}, {"3401", "合肥市", "34"}, {"340102", "瑶海区", "3401"},
				{"340103", "庐阳区", "3401"}, {"3402", "芜湖市", "34"}, {"340202", "镜湖区", "3402"},
				{"3403", "安庆市", "34"}};
		answers.put("queryGeoDesById", (Function<JSONObject, Object>) body -> {
			for (String[] r : regions) {
				// && binds tighter than ||. A request whose geoId is absent defaults to "34". One
				// whose geoId is empty matches the row with an empty parent, i.e. the province.
				// Example: geoId "3402" gives geoName 芜湖市 and parentId "34". An unknown id returns
				// null, which answer turns into retCode "1".
				if (r[0].equals(body.optString("geoId", "34")) || body.optString("geoId").isEmpty() && r[2].isEmpty()) {
					return json("{'geoDes':'<p>" + r[1] + "概况</p>','geoId':'" + r[0] + "','geoName':'"
							+ r[1] + "','parentId':'" + r[2] + "'}");
				}
			}
			return null;
		});
		// The district answer ignores the request, so any id gets class 9001.
		answers.put("queryDistrictDesById", json("{'geoClassDes':'<p>皖北地区概况</p>',"
				+ "'geoClassId':'9001','geoClassName':'皖北地区'}"));
	}

	/** The extras the splash sends, built by the app's own parsers from the region answers. */
	protected Intent regionIntent(String state, String id, String name, String parent)
			throws Exception {
		// Both answer sets are loaded first, because the app's parsers read the same JSON the
		// server would send.
		answerRegions();
		answerDescriptions();
		Intent intent = new Intent();
		// The Map extra is parsed from the province object alone. Dirtracts is parsed from the
		// whole district array.
		intent.putExtra("Map", loadParseUtil.parseGeosInfo(((JSONArray) answers.get("queryGeos")).get(0)));
		intent.putExtra("Dirtracts", (java.io.Serializable) loadParseUtil.parseGeosDistricts(
				answers.get("queryDistricts")));
		return intent.putExtra("CurrentState", state).putExtra("CurrentGeoId", id)
				.putExtra("CurrentGeoName", name).putExtra("ParentGeoId", parent);
	}

	/**
	 * Wraps the checked JSONException, so this can be called inside the Function lambdas put into
	 * answers.
	 */
	protected static JSONObject json(String text) {
		try {
			return new JSONObject(text);
		} catch (org.json.JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The body of the last request sent with that method, or null. */
	protected JSONObject sent(String methodName) throws Exception {
		synchronized (requests) {
			// Walks backwards, so the latest request with that methodName wins. A match without a
			// body object also yields null, the same as no match.
			for (int i = requests.size() - 1; i >= 0; i--) {
				JSONObject r = requests.get(i);
				if (r.getJSONObject("header").getString("methodName").equals(methodName)) {
					return r.optJSONObject("body");
				}
			}
		}
		return null;
	}

	protected void idle() {
		// Runs only the tasks already queued on the paused main looper. It does not wait for
		// server replies; waitFor does that.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (replies arrive from request threads). */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is 10 seconds. Each pass drains the main looper first, so callbacks posted
		// by request threads have run before the condition is checked.
		long end = System.nanoTime() + 10_000_000_000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.nanoTime() > end) {
				throw new AssertionError("condition not reached");
			}
			// Sleeps 20 ms between passes to give server and request threads time to progress.
			Thread.sleep(20);
		}
	}

	protected void waitForToast(String text) throws Exception {
		// Only the latest toast is compared, so a matching toast followed by any other one is
		// missed.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
