package com.sina.engine.base.request.builder;

import java.io.IOException;

/**
 * Fetches a request's answer in place of the engine's own connection.
 */
public interface JsonFetcher {

    /**
     * The body of the answer to a GET of the url, or to a POST of the form when it is not null.
     */
    String fetch(String url, String form) throws IOException;
}
