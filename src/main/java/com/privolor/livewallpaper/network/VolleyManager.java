/*
 * Wraps a single Volley request queue with a 1 MiB disk cache and gives it a minimal string-GET
 * helper. doStringRequest first returns a cached body younger than 60 minutes. On a miss, it sends
 * a GET with one 1.5 s attempt and no retries, plus a separate 8 s timer. If the timer fires
 * first, it reports "time out" and cancels the request. The singleton, its queue and the stored
 * context are static, so they persist across calls for the life of the process.
 */
package com.privolor.livewallpaper.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class VolleyManager {

    /**
     * Each request carries its own Timer. A response or error cancels that timer through the
     * listeners in doStringRequest, which keeps the timeout from firing afterwards.
     */
    public static class TimeoutStringRequest extends StringRequest {
        int statusCode;
        Timer timer;

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            // The HTTP status is kept before the body is parsed, so it is readable after a
            // response; it stays 0 when none arrived.
            this.statusCode = response.statusCode;
            return super.parseNetworkResponse(response);
        }

        public TimeoutStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Timer timer) {
            super(method, url, listener, errorListener);
            this.timer = timer;
        }

        public void enqueueWithTimeout(final RequestQueue queue, final Response.ErrorListener errorListener) {
            queue.add(this);
            // The request is queued first, so the timer and the network race. If the timeout wins,
            // the caller gets the error and the request is then cancelled.
            this.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (errorListener != null) {
                        errorListener.onErrorResponse(new VolleyError("time out"));
                    }
                    // This cancels the TimerTask itself, not the request.
                    cancel();
                    queue.cancelAll(new RequestQueue.RequestFilter() {
                        @Override
                        public boolean apply(Request<?> request) {
                            // The filter matches this request only, leaving other queued requests
                            // untouched.
                            return request.equals(TimeoutStringRequest.this);
                        }
                    });
                }
            }, 8000L);
        }
    }


    private VolleyManager(Context context) {
        // Static, so the context from the first getInstance call is the one the queue is built
        // from.
        appContext = context;
        requestQueue = getRequestQueue();
    }

    private static int requestCounter = 0;
    private RequestQueue requestQueue;
    private static VolleyManager instance;
    private static Context appContext;

    public static long minutesBetween(long from, long to) {
        // Integer division truncates. For example, 119 999 ms gives 1 minute.
        return (to - from) / 60000;
    }


    public static synchronized VolleyManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyManager(context);
        }
        return instance;
    }

    /**
     * Returns the cached response for the given key, or an empty string if
     * there is none or it is at least 60 minutes old; an expired entry is invalidated.
     */
    public static String getCachedResponse(Context context, String id) {
        RequestQueue queue = VolleyManager.getInstance(context).getRequestQueue();

        String cachedResponse = null;

        Cache.Entry entry = queue.getCache().get(id);

        Calendar c = Calendar.getInstance();  // current date

        if (entry != null) {
            // Age is measured from the entry's server date to the device clock. For example, an
            // entry dated 10:00 and read at 11:00 gives 60 and is treated as expired.
            long diff = minutesBetween(entry.serverDate, c.getTimeInMillis());
            if (diff >= 60) {
                // invalidate the expired entry
                queue.getCache().invalidate(id, true);
                Log.d("VolleyManager", "getCache() expired " + id);
                return "";
            }

            try {
                cachedResponse = new String(entry.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
        return cachedResponse;
    }

    public static void doStringRequest(String url, final Context context, final Response.Listener<String> listener, final Response.ErrorListener errorListener, final String tag) {
        Log.d("VolleyManager", "doStringRequest " + url);

        // The URL is the cache key. An empty result covers a miss, expiry and a decode failure
        // alike.
        String cachedResponse = VolleyManager.getCachedResponse(context, url);
        if (cachedResponse != null && !cachedResponse.isEmpty()) {
            Log.d("VolleyManager", "doStringRequest found response in cache " + cachedResponse);

            if (listener != null) {
                // A cache hit calls the listener on the caller's thread and sends no request.
                listener.onResponse(cachedResponse);
            }
            return;
        }
        // A fresh timer per request; its cancel in either listener ends that timer's thread.
        final Timer timer = new Timer();
        final Response.Listener<String> volleyListener = new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.d("VolleyManager", "onResponse  " + response);
                if (listener != null) {
                    listener.onResponse(response);
                }
                timer.cancel();
            }
        };

        final Response.ErrorListener volleyErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError t) {
                Log.d("VolleyManager", "onErrorResponse " + t);
                if (errorListener != null) {
                    errorListener.onErrorResponse(t);
                }
                timer.cancel();
            }
        };

        TimeoutStringRequest req = new TimeoutStringRequest(Request.Method.GET, url,
                volleyListener,
                volleyErrorListener, timer);
        // 1500 ms per attempt, 0 retries, backoff multiplier 1.
        req.setRetryPolicy(new DefaultRetryPolicy(1500, 0, 1.0F));
        // The counter is static and only increases, so it numbers every request made by the
        // process.
        req.setSequence(requestCounter++);
        // The tag lets callers cancel this request by tag through the queue.
        req.setTag(tag);
        req.enqueueWithTimeout(VolleyManager.getInstance(context).getRequestQueue(), volleyErrorListener);
    }


    public RequestQueue getRequestQueue() {

        // The queue is built lazily once, then reused by every caller.
        if (requestQueue == null) {

            int DISK_CACHE_SIZE = 1024 * 1024; // 1mb

            // The application context's cache directory is used, so a short-lived context passed
            // in is not the one the queue depends on.
            DiskBasedCache diskCache = new DiskBasedCache(appContext.getApplicationContext().getCacheDir(), DISK_CACHE_SIZE);

            BasicNetwork network = new BasicNetwork(new HurlStack());
            requestQueue = new RequestQueue(diskCache, network);
            // The queue must be started, or queued requests never run.
            requestQueue.start(); // starts the thread ready to process queue!
        }

        return requestQueue;
    }


}
