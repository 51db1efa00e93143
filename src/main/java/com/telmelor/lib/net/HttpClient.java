/*
 * Sends form POSTs and file downloads on a pool of daemon threads, then hands the outcome to the
 * caller's HttpCallback on the main thread. Within a request, post builds the body as a plain form
 * or as sealed JSON, and open sets the timeouts. read accepts only HTTP 200 and copies the body,
 * and success or failure passes the result through mainHandler. Every exception caught in post,
 * and every IOException in download, ends in onFailure. An exception thrown by onSuccess is caught
 * and printed.
 */
package com.telmelor.lib.net;

import android.os.Handler;
import android.os.Looper;

import com.telmelor.lib.bean.LoadConfig;
import com.telmelor.lib.utils.ByteEncoder;
import com.telmelor.lib.utils.Common;
import com.telmelor.lib.utils.Logger;
import com.telmelor.lib.utils.RsaEncryptor;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The SDK's one HTTP client. Requests run on a worker thread; callbacks run on the main looper.
 */
public class HttpClient {

    public interface HttpCallback {
        void onSuccess(String response) throws Exception;

        void onFailure(String msg, IOException e);
    }

    /**
     * Bound to the main looper, so callbacks run on the UI thread and can touch views.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A cached pool creates a thread for each concurrent request and reuses idle ones. The threads
     * are daemons, so they never keep the JVM from exiting.
     */
    private static final ExecutorService worker = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "sdk-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Posts the parameters as a form. Encrypted, they go as JSON under the app's RSA public key,
     * Base64, in the one field "data".
     */
    public static void post(final String url, final Map<String, String> params, final boolean encrypt, final HttpCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String body;
                    if (encrypt) {
                        byte[] json = new JSONObject(params).toString().getBytes("UTF-8");
                        // The steps run in this order: JSON text, UTF-8 bytes, RSA with the key
                        // decoded from LoadConfig.RSA_PUBLIC_KEY, Base64 through
                        // ByteEncoder.encode, then URL encoding. The URL encoding keeps characters
                        // such as + and / intact in the form, sending them as %2B and %2F.
                        byte[] sealed = RsaEncryptor.encrypt(json, ByteEncoder.toBytes(LoadConfig.RSA_PUBLIC_KEY));
                        body = "data=" + URLEncoder.encode(new String(ByteEncoder.encode(sealed), "UTF-8"), "UTF-8");
                    } else {
                        StringBuilder form = new StringBuilder();
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            // Puts & only between pairs, so {a=1, b=x y} becomes a=1&b=x+y. The
                            // pair order follows the map's iteration order.
                            if (form.length() > 0) {
                                form.append('&');
                            }
                            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                        }
                        body = form.toString();
                    }
                    // The connection opens only after the body is built, so an encoding or
                    // encryption error fails before any network traffic.
                    HttpURLConnection connection = open(url);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    // Writing the body sends the request; read then waits for the response,
                    // bounded by the read timeout.
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    ByteArrayOutputStream response = new ByteArrayOutputStream();
                    read(connection, response);
                    success(callback, response.toString("UTF-8"));
                } catch (IOException e) {
                    failure(callback, e);
                } catch (Exception e) {
                    // Wraps any other exception, such as one from JSON or encryption, so onFailure
                    // always receives an IOException.
                    failure(callback, new IOException(e));
                }
            }
        });
    }

    /**
     * Downloads the URL into a file in the app's cache; onSuccess gets the file's path.
     */
    public static void download(final String url, final HttpCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Creates a new uniquely named file in the cache directory on each call; the
                    // caller owns the file once onSuccess gives its path.
                    File file = File.createTempFile("download", ".tmp", Common.getInstance().getApplication().getCacheDir());
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        read(open(url), out);
                    } finally {
                        // Closes the file whether or not the request succeeds.
                        out.close();
                    }
                    success(callback, file.getPath());
                } catch (IOException e) {
                    failure(callback, e);
                }
            }
        });
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Allows 10 s to connect and 15 s per read. Going over either limit throws
        // SocketTimeoutException, an IOException, which reaches onFailure.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        return connection;
    }

    private static void read(HttpURLConnection connection, OutputStream out) throws IOException {
        // Any status other than 200, including 201 or 304, is treated as a failure, with a message
        // such as HTTP 404 followed by the URL.
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + status + " " + connection.getURL());
        }
        InputStream in = connection.getInputStream();
        byte[] buffer = new byte[8192];
        // Copies chunks until -1 marks the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
    }

    private static void success(final HttpCallback callback, final String response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs later on the main thread; an exception thrown here is printed and is
                    // not passed to onFailure.
                    callback.onSuccess(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void failure(final HttpCallback callback, final IOException e) {
        // Logged on the worker thread, before the failure is handed to the main thread.
        Logger.d("http failed: " + e);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The message may be null. For an exception wrapped in post, the message is the
                // cause's toString().
                callback.onFailure(e.getMessage(), e);
            }
        });
    }
}
