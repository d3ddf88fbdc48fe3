package com.sina.engine.base.enums;

/**
 * How a request is sent: query string, form body, or multipart upload.
 */
public enum HttpTypeEnum {
    /**
     * The builder starts at get; upload is the type that carries uploadParams.
     */
    get, post, upload
}
