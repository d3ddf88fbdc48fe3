package com.sina.sinaraider.request.process;

import com.sina.engine.base.request.builder.JsonFetcher;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Fetches a request's JSON answer with OkHttp.
 */
public class OkHttpJsonFetcher implements JsonFetcher {
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType FORM = MediaType.get("application/x-www-form-urlencoded; charset=utf-8");

    @Override
    public String fetch(String url, String form) throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        if (form != null) {
            request.post(RequestBody.create(FORM, form));
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
