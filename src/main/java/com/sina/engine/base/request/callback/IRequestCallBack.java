package com.sina.engine.base.request.callback;

/**
 * The older callback style: the parsed model when an answer came, the failure otherwise.
 */
public interface IRequestCallBack {
    void getHttpResponseSuccess(Object returnModel);

    /**
     * Gets only the failure's code and message; there is no model.
     */
    void getHttpResponseError(Result result);
}
