/*
 * Runs one request on an engine pool thread: it builds the URL and parameters, may deliver a
 * cached result first, then fetches from the network, parses the envelope into a TaskModel, may
 * save the cache, and posts each result to the listener on the main thread. The listener can thus
 * be called twice, once with cached data and once with fresh data. Cache storage goes through the
 * CacheCallback when one is given, and otherwise through a hashed file under the app's cache
 * folder. Network and parse errors become a result code and message on the task, not exceptions.
 */
package com.sina.engine.base.core;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.JsonFetcher;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.cache.CacheCallback;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.RequestModel;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.engine.base.request.util.HashUtils;

import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One request. The server answers every request with the envelope
 * {"result": code, "message": text, "data": model}; "200" is success.
 */
class RequestTask implements Runnable {
    private static final String TAG = "engine";
    /**
     * Written before each part and, followed by two dashes, after the last one.
     */
    private static final String BOUNDARY = "----engine-upload-boundary";
    /**
     * Gson instances are thread safe, so one is shared by every pool thread.
     */
    private static final Gson gson = new Gson();

    private final EngineManager engine;
    private final int page;
    private final RequestModel model;
    private final RequestBuilder builder;
    private final RequestResultListener listener;
    private final CacheCallback cacheCallback;

    RequestTask(EngineManager engine, int page, RequestModel model, RequestBuilder builder,
                RequestResultListener listener, CacheCallback cacheCallback) {
        this.engine = engine;
        this.page = page;
        this.model = model;
        this.builder = builder;
        this.listener = listener;
        this.cacheCallback = cacheCallback;
    }

    @Override
    public void run() {
        // A builder URL wins; otherwise host and path are joined as they are, with nothing
        // inserted between them.
        String url = builder.getUrl() != null ? builder.getUrl()
                : String.valueOf(model.getHost()) + model.getPath();
        List<BasicNameValuePair> params = params();
        // Computed once, so the cache read and the cache write use the same file; null when there
        // is no context yet.
        File cacheFile = cacheFile(url, params);
        if (builder.isCacheable()) {
            // A separate TaskModel from the network one below, so the cached and fresh deliveries
            // are different objects.
            TaskModel cached = new TaskModel(url, page, builder.isAutoRefresh());
            cached.getReturnInfo().setTaskType(TaskTypeEnum.getCache);
            if (cacheCallback != null) {
                cacheCallback.onLoadCache(cached);
            } else {
                readCacheFile(cacheFile, cached);
            }
            // Delivered only when data was found; whatever result the cache held is replaced by
            // "200".
            if (cached.getReturnModel() != null) {
                cached.setResult("200");
                cached.setTaskRun(true);
                deliver(cached);
            }
        }
        // The network request runs even after a cache hit.
        TaskModel task = new TaskModel(url, page, builder.isAutoRefresh());
        String body = null;
        try {
            body = fetch(url, params, task);
            parse(body, task);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "request failed: " + url, e);
            // Keeps a result already set by fetch (the HTTP status) or by parse; otherwise uses
            // the recorded code, or "-1" when no positive code was recorded, as when the
            // connection itself fails.
            if (task.getResult() == null) {
                task.setResult(task.getReturnInfo().getCode() > 0 ? String.valueOf(task.getReturnInfo().getCode()) : "-1");
            }
            if (task.getMessage() == null) {
                task.setMessage(e.toString());
            }
        }
        // Only a "200" envelope is cached; the raw body is stored so readCacheFile can parse it
        // the same way. With no callback and no cache file, nothing is saved.
        if (builder.isSaveCache() && "200".equals(task.getResult())) {
            if (cacheCallback != null) {
                cacheCallback.onSaveCache(task);
            } else if (cacheFile != null) {
                writeCacheFile(cacheFile, body);
            }
        }
        deliver(task);
    }

    private void deliver(final TaskModel task) {
        // Runs on the worker thread before the post, so the listener sees the task already
        // finished.
        task.finish();
        if (listener == null) {
            return;
        }
        engine.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.resultCallBack(task);
            }
        });
    }

    /**
     * The request model's fields, except its address, as text parameters.
     */
    private List<BasicNameValuePair> params() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // Fields come from Gson's own serialization; primitives are sent as their text, while
        // objects and arrays are sent as JSON. Example: page 2 and tags ["a","b"] give page=2 and
        // tags=["a","b"].
        JsonObject fields = gson.toJsonTree(model).getAsJsonObject();
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            if (field.getKey().equals("host") || field.getKey().equals("path") || field.getValue().isJsonNull()) {
                continue;
            }
            JsonElement value = field.getValue();
            params.add(new BasicNameValuePair(field.getKey(),
                    value.isJsonPrimitive() ? value.getAsString() : value.toString()));
        }
        return params;
    }

    private String fetch(String url, List<BasicNameValuePair> params, TaskModel task) throws IOException {
        String query = encode(params);
        boolean get = builder.getHttpType() == HttpTypeEnum.get;
        String address = get && query.length() > 0 ? url + (url.contains("?") ? "&" : "?") + query : url;
        // A JsonFetcher handles the GET itself, so the timeouts, status check and code recording
        // below do not apply.
        if (get && builder.getFetcher() instanceof JsonFetcher) {
            return ((JsonFetcher) builder.getFetcher()).fetch(address);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // getTimeout is in seconds; a value of 0 means HttpURLConnection waits with no limit.
        connection.setConnectTimeout(builder.getTimeout() * 1000);
        connection.setReadTimeout(builder.getTimeout() * 1000);
        try {
            if (builder.getHttpType() == HttpTypeEnum.post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                }
            } else if (builder.getHttpType() == HttpTypeEnum.upload) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                try (OutputStream out = connection.getOutputStream()) {
                    writeMultipart(out, params);
                }
            }
            // getResponseCode sends the request if it has not gone out yet, so a GET reaches the
            // network here.
            int code = connection.getResponseCode();
            task.getReturnInfo().setCode(code);
            // Status 400 and above puts the body on the error stream, which can be null.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : read(in);
            // A status other than 200 is stored as the result before the throw, so the catch in
            // run keeps it.
            if (code != HttpURLConnection.HTTP_OK) {
                task.setResult(String.valueOf(code));
                throw new IOException("HTTP " + code);
            }
            return body;
        } finally {
            connection.disconnect();
        }
    }

    private void writeMultipart(OutputStream out, List<BasicNameValuePair> params) throws IOException {
        // Text parameters first, then the upload parameters, in a single list.
        List<BasicNameValuePair> parts = new ArrayList<BasicNameValuePair>(params);
        if (builder.getUploadParams() != null) {
            parts.addAll(builder.getUploadParams());
        }
        for (BasicNameValuePair part : parts) {
            File file = part.getValue() == null ? null : new File(part.getValue());
            // contains uses BasicNameValuePair.equals (name and value). A part goes as a file only
            // when it is one of the upload parameters and its value names an existing file;
            // otherwise its value is sent as text.
            boolean isFile = builder.getUploadParams() != null && builder.getUploadParams().contains(part) && file.isFile();
            StringBuilder head = new StringBuilder("--").append(BOUNDARY).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(part.getName()).append('"');
            if (isFile) {
                head.append("; filename=\"").append(file.getName()).append("\"\r\nContent-Type: application/octet-stream");
            }
            out.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
            if (isFile) {
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out);
                }
            } else {
                out.write(String.valueOf(part.getValue()).getBytes(StandardCharsets.UTF_8));
            }
            // Each part ends with CRLF before the next boundary.
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads the envelope into the task: result code, message, and the data parsed as the builder
     * says.
     */
    private void parse(String body, TaskModel task) {
        // A body that is not a JSON object throws; run turns that into an error result, and
        // readCacheFile logs it.
        JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
        // Read as a string, so a numeric 200 and the string "200" both compare equal to "200"
        // later.
        task.setResult(envelope.has("result") ? envelope.get("result").getAsString() : null);
        task.setMessage(envelope.has("message") && !envelope.get("message").isJsonNull()
                ? envelope.get("message").getAsString() : null);
        JsonElement data = envelope.get("data");
        if (data == null || data.isJsonNull()) {
            return;
        }
        // With no class, Gson produces generic maps, lists and doubles; the list type parses into
        // a List of the class.
        Class<?> cls = builder.getReturnModelClass();
        if (cls == null) {
            task.setReturnModel(gson.fromJson(data, Object.class));
        } else if (builder.getReturnDataClassType() == ReturnDataClassTypeEnum.list) {
            task.setReturnModel(gson.fromJson(data, TypeToken.getParameterized(List.class, cls).getType()));
        } else {
            task.setReturnModel(gson.fromJson(data, cls));
        }
    }

    private File cacheFile(String url, List<BasicNameValuePair> params) {
        Context context = engine.getContext();
        if (context == null) {
            return null;
        }
        // The default key is the URL plus the encoded parameters, hashed into the file name, so
        // each parameter set gets its own file; this task's page argument is not part of the key.
        String key = builder.getCacheKey() != null ? builder.getCacheKey() : url + "?" + encode(params);
        File dir = new File(context.getCacheDir(), "engine");
        dir.mkdirs();
        return new File(dir, HashUtils.hash(key));
    }

    private void readCacheFile(File file, TaskModel task) {
        if (file == null || !file.isFile()) {
            return;
        }
        // getCacheTime is in seconds, and 0 or less means no expiry. Example: a limit of 60 on a
        // file written 90 s ago gives an age of 90000, which is over 60000, so the file is
        // ignored.
        long age = System.currentTimeMillis() - file.lastModified();
        if (builder.getCacheTime() > 0 && age > builder.getCacheTime() * 1000L) {
            return;
        }
        try {
            // Reuses parse, so the file must hold the whole envelope that writeCacheFile stored.
            parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), task);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cache not read: " + file, e);
        }
    }

    private void writeCacheFile(File file, String body) {
        try {
            Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "cache not written: " + file, e);
        }
    }

    /**
     * Names and values are URL-encoded as UTF-8 (a space becomes +) and joined with &; q="a b" and
     * n=1 give "q=a+b&n=1", and an empty list gives "".
     */
    private static String encode(List<BasicNameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (BasicNameValuePair param : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            // Every JVM supports UTF-8, so the encoding exception is not expected here.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        // Closes the stream here, since fetch does not close it.
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the stream; with a non-empty buffer it returns at least
        // one byte until then.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
