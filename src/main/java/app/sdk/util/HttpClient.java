/*
 * Sends form-encoded requests to the SDK server, one new thread per call, and returns each parsed
 * JSON reply on the main thread through request and its private send. A system property can
 * redirect all requests to another host. The class also holds small helpers: the locale tag,
 * random strings, view capture and saving a PNG to shared storage. Between calls, only the
 * SecureRandom and the main-thread handler are shared.
 */
package app.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.sdk.net.ResponseCallback;

import com.sytavel.sdk.utils.LogUtils;

import org.json.JSONException;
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
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;

/**
 * The SDK's requests to its server, and the page helpers of the register page.
 */
public class HttpClient {

    /**
     * Java system property with a server address (such as http://127.0.0.1:8765) that every
     * request goes to instead of the host its URL names, keeping the URL's path and query.
     */
    public static final String SERVER_PROPERTY = "sytavel.sdk.server";

    /**
     * 36 symbols, lower-case letters then digits; randomString draws each character uniformly from
     * them.
     */
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Sends params form-encoded (in the query for GET) off the main thread, and hands the reply,
     * parsed as a JSON object, to callback on the main thread: null when the request failed or
     * the reply is not a JSON object.
     */
    public static void request(final String url, final String method, final Map<String, Object> params, final ResponseCallback callback) {
        // Each call starts its own thread, and nothing here limits how many run at once.
        new Thread(() -> {
            final JSONObject reply = send(url, method, params);
            // The callback runs on the main thread even when reply is null, so callers must check
            // for null before reading it.
            mainHandler.post(() -> {
                try {
                    callback.onResponse(reply);
                } catch (JSONException e) {
                    // A JSONException thrown by the callback is logged and goes no further; other
                    // exceptions are not caught here.
                    LogUtils.e("bad reply from " + url + ": " + e.getMessage());
                }
            });
        }).start();
    }

    private static JSONObject send(String url, String method, Map<String, Object> params) {
        try {
            StringBuilder form = new StringBuilder();
            // Keys and values are both URL-encoded; values go through String.valueOf, so a null
            // value is sent as the text null.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            URL target = new URL(url);
            String server = System.getProperty(SERVER_PROPERTY);
            if (server != null && !server.isEmpty()) {
                target = new URL(server + target.getFile());
            }
            boolean get = "GET".equalsIgnoreCase(method);
            if (get && form.length() > 0) {
                // For GET the form joins the query: /api/role?x=1 plus roleId=42 gives
                // /api/role?x=1&roleId=42, and /api/role alone gives /api/role?roleId=42.
                target = new URL(target + (target.getQuery() == null ? "?" : "&") + form);
            }
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any method other than GET is passed on as given, with its form in the body.
            connection.setRequestMethod(get ? "GET" : method);
            if (!get) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // For an HTTP error status getInputStream throws an IOException, so a 4xx or 5xx reply
            // also ends as null.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which stops the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // A reply that is valid JSON but not an object, such as an array, throws here and
                // also yields null.
                return new JSONObject(body.toString("UTF-8"));
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            LogUtils.e("request " + url + " failed: " + e);
            return null;
        }
    }

    /**
     * language-COUNTRY of the current locale, such as zh-CN or en-US.
     */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // Uses the first configured locale; a locale with no country gives a trailing dash, as in
        // en-.
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * A length of 0 gives an empty string, and a negative length does the same because the loop
     * never runs.
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static Bitmap captureView(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG into the public Pictures folder.
     */
    public static void saveImage(Activity activity, Bitmap bitmap) throws IOException {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot make " + folder);
        }
        // The millisecond timestamp keeps saves apart unless two land in the same millisecond.
        File file = new File(folder, activity.getPackageName() + "_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
