package com.sina.engine.base.request.callback;

/**
 * Why a request failed: its result code and message.
 */
public class Result {
    private final String code;
    private final String message;

    /**
     * Both values are fixed at construction; the code is text, like TaskModel's result.
     */
    public Result(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
