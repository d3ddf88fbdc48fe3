/*
 * Performs one GET through a shared OkHttpClient and returns the body as a string; any status
 * outside 2xx becomes an IOException naming the code.
 */
package com.sina.sinaraider.request.process;

import com.sina.engine.base.request.builder.JsonFetcher;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a request's JSON answer with OkHttp.
 */
public class OkHttpJsonFetcher implements JsonFetcher {
    /**
     * One client serves every fetch, so its connection pool and dispatcher are shared across
     * requests.
     */
    private static final OkHttpClient client = new OkHttpClient();

    @Override
    public String fetch(String url) throws IOException {
        // try-with-resources closes the response and frees its connection, whether the body was
        // read or an exception was thrown.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
