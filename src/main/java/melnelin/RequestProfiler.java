/*
 * Measures and logs request timing, and dumps request URLs, bodies, responses and headers, each
 * only in dev builds. Callers pair markRequestStart with logExecutionTime, and markBuildStart with
 * logBuildTime. The mark stores the current time in a per-thread counter; the log call subtracts
 * it, writes a verbose log line and sends a timing hit through the application. The dump methods
 * only log.
 */
package melnelin;

import com.google.android.gms.analytics.HitBuilders;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.request.Request;

import okhttp3.Headers;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class RequestProfiler {
	private final static String logTag = RequestProfiler.class.getSimpleName();
	/**
	 * One counter per thread, so a start mark is seen only by a log call on the same thread. A
	 * thread with no mark reads 0 and reports the whole epoch time as elapsed.
	 */
	private final static ThreadLocal<AtomicLong> requestStartTimes = new RequestStartTimes();
	private final static ThreadLocal<AtomicLong> requestBuildStartTimes = new RequestBuildStartTimes();
	private final static ThreadLocal<AtomicLong> responseTimers = new ResponseStartTimes();
	
	/**
	 * All five switches return the same dev-build flag, so they are on or off together.
	 */
	private static boolean isTimingEnabled() {
		return MelneLinApplication.isDevBuild();
	}
	
	private static boolean isBuildTimingEnabled() {
		return MelneLinApplication.isDevBuild();
	}
	
	private static boolean isBodyDumpEnabled() {
		return MelneLinApplication.isDevBuild();
	}
	
	private static boolean isResponseDumpEnabled() {
		return MelneLinApplication.isDevBuild();
	}
	
	private static boolean isHeaderDumpEnabled() {
		return MelneLinApplication.isDevBuild();
	}
	
	public static void markRequestStart(Request request) {
		if (isTimingEnabled()) {
			requestStartTimes.get().set(nowMillis());
		}
	}
	
	public static void markBuildStart(Request request) {
		if (isBuildTimingEnabled()) {
			requestBuildStartTimes.get().set(nowMillis());
		}
	}
	
	public static void logExecutionTime(Request request) {
		if (isTimingEnabled()) {
			// Example: a mark at 1000 ms and a log call at 1250 ms report 250 ms.
			long totalRequestExecutionTime = nowMillis() - requestStartTimes.get().get();
			log("In RequestProfilingUtils.printRequestExecutionTime(...): requestType = " 
					+ request.getType().name()
					+ ", totalRequestExecutionTime = " + totalRequestExecutionTime + " ms");
			// Sent as a Google Analytics timing hit labelled with the request type and the
			// variable execute. Build time uses the variable prepare.
			MelneLinApplication.sendEvent(
					new HitBuilders.TimingBuilder()
						.setCategory("api request")
						.setValue(totalRequestExecutionTime)
						.setLabel(request.getType().name())
						.setVariable("execute")
						.build());
		}
	}
	
	public static void logBuildTime(Request request) {
		if (isBuildTimingEnabled()) {
			long requestBodyBuildingTime = nowMillis() - requestBuildStartTimes.get().get();
			log("In RequestProfilingUtils.printRequestBiuldingTime(...): requestType = " 
					+ request.getType().name()
					+ ", requestBodyBuildingTime = " + requestBodyBuildingTime + " ms");
			MelneLinApplication.sendEvent(
					new HitBuilders.TimingBuilder()
						.setCategory("api request")
						.setValue(requestBodyBuildingTime)
						.setLabel(request.getType().name())
						.setVariable("prepare")
						.build());
		}
	}
	
	public static void dumpRequestUrl(Request request, String url) {
		if (isBodyDumpEnabled()) {
			log("In RequestProfilingUtils.dumpRequestBody(...): requestType = " 
					+ request.getType().name() 
					+ ", requestUrl = " + url);
		}
	}
	
	public static void dumpRequestBody(Request request, String body) {
		if (isBodyDumpEnabled()) {
			log("In RequestProfilingUtils.dumpRequestBody(...): requestType = " 
					+ request.getType().name() 
					+ ", requestBody = " + body);
		}
	}
	
	/**
	 * Encodes params the way a form POST would, through UrlEncodedFormEntity into a memory buffer,
	 * so the body is logged as it would be sent.
	 */
	public static void dumpEncodedRequestBody(Request request, List<NameValuePair> params) {
		if (isBodyDumpEnabled()) {
			// Any failure while encoding is swallowed, so dumping never interrupts the request.
			try {
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				HttpEntity entity = new UrlEncodedFormEntity(params);
				entity.writeTo(os);
				// Decoded with the platform default charset.
				String body = new String(os.toByteArray());
				log("In RequestProfilingUtils.dumpRequestBody(...): requestType = " 
						+ request.getType().name()  
						+ ", requestBody = " + body);
			} catch (Exception e) {
				// ignore
			}
		}
	}
	
	public static void dumpResponseBody(Request request, String response) {
		if (isResponseDumpEnabled()) {
			log("In RequestProfilingUtils.dumpResponseBody(...): requestType = " 
					+ request.getType().name() 
					+ ", responseBody = " + response);
		}
	}
	
	/**
	 * Takes OkHttp's request, not the app's Request. Headers.names gives each name once and
	 * Headers.get returns its last value, so a repeated header logs only one value.
	 */
	public static void dumpRequestHeaders(okhttp3.Request request) {
		if (isHeaderDumpEnabled()) {
			Headers headers = request.headers();
			for (String name : headers.names()) {
				log("In RequestProfilingUtils.dumpRequestHeaders(...): header = " 
						+ name + " " + headers.get(name));
			}
		}
	}

	private static long nowMillis() {
		return System.currentTimeMillis();
	}
	
	private static void log(String message) {
		// The message string is built by the caller even when verbose logging is off for this tag.
		if (MelneLinLog.isVerboseEnabled(logTag)) {
			MelneLinLog.logVerbose(logTag, message);
		}
	}
}
