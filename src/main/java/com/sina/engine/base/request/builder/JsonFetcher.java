package com.sina.engine.base.request.builder;

import java.io.IOException;

/**
 * Fetches the answer to a GET request in place of the engine's own connection.
 */
public interface JsonFetcher {

    /**
     * The body of the answer to a GET of the url.
     */
    String fetch(String url) throws IOException;
}
