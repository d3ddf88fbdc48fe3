/*
 * Routes every overload to one send method, which hands a page number, the request model, its
 * builder, a result listener and a cache callback to EngineManager. Overloads without a page use
 * 1, and the tag variant puts its tag in the page slot. Two overloads wrap the caller's listener.
 * The IRequestCallBack one sorts outcomes by whether a return model exists. sendPageRequest sorts
 * them by whether the result code is "200".
 */
package com.sina.sinaraider.request.process;

import com.sina.engine.base.core.EngineManager;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.cache.CacheCallback;
import com.sina.engine.base.request.callback.IRequestCallBack;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.callback.Result;
import com.sina.engine.base.request.model.RequestModel;
import com.sina.engine.base.request.model.TaskModel;

/**
 * Hands the app's requests to the engine. The page (or tag) comes back in TaskModel.getPage();
 * the listener is called on the main thread.
 */
public class RequestSender {

    /**
     * The only place that reaches the engine; every other method ends here, with page 1 or the
     * number it was given.
     */
    public static void send(boolean refresh, int page, RequestModel model, RequestBuilder builder,
                            RequestResultListener listener, CacheCallback cacheCallback) {
        EngineManager.getInstance().sendRequest(page, model, builder, listener, cacheCallback);
    }

    public static void send(boolean refresh, RequestModel model, RequestBuilder builder,
                            RequestResultListener listener, CacheCallback cacheCallback) {
        // Behaves the same as the sendRequest variant without a page: both fix the page at 1.
        send(refresh, 1, model, builder, listener, cacheCallback);
    }

    public static void sendRequest(boolean refresh, RequestModel model, RequestBuilder builder,
                                   RequestResultListener listener, CacheCallback cacheCallback) {
        send(refresh, 1, model, builder, listener, cacheCallback);
    }

    public static void sendRequest(boolean refresh, int page, RequestModel model, RequestBuilder builder,
                                   RequestResultListener listener, CacheCallback cacheCallback) {
        send(refresh, page, model, builder, listener, cacheCallback);
    }

    /**
     * The tag travels as the page. A caller sending several requests to one listener can tell them
     * apart by TaskModel.getPage(): tags 3 and 4 come back as pages 3 and 4.
     */
    public static void sendRequestWithTag(boolean refresh, int tag, RequestModel model, RequestBuilder builder,
                                          RequestResultListener listener, CacheCallback cacheCallback) {
        send(refresh, tag, model, builder, listener, cacheCallback);
    }

    /**
     * The callback gets the parsed model when the server answered, the failure otherwise.
     */
    public static void sendRequest(boolean refresh, RequestModel model, RequestBuilder builder,
                                   final IRequestCallBack callBack, CacheCallback cacheCallback) {
        send(refresh, 1, model, builder, new RequestResultListener() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                // Success depends only on there being a return model, not on the result code: a
                // "500" result that still carries a parsed model goes to getHttpResponseSuccess.
                if (taskModel.getReturnModel() != null) {
                    callBack.getHttpResponseSuccess(taskModel.getReturnModel());
                } else {
                    // The error side gets the engine's result code and message, wrapped together
                    // in a Result.
                    callBack.getHttpResponseError(new Result(taskModel.getResult(), taskModel.getMessage()));
                }
            }
        }, cacheCallback);
    }

    /**
     * One page: the success listener gets a result whose code is "200", the error listener any other.
     */
    public static void sendPageRequest(boolean clearFetchTime, int page, RequestModel model, RequestBuilder builder,
                                       final RequestResultListener successListener,
                                       final RequestResultListener errorListener) {
        // null is passed as the cache callback. The wrapper below splits on the result code alone,
        // so a "200" with a null return model still reaches successListener.
        send(clearFetchTime, page, model, builder, new RequestResultListener() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                // Putting the literal first means a null result code goes to errorListener instead
                // of throwing.
                if ("200".equals(taskModel.getResult())) {
                    successListener.resultCallBack(taskModel);
                } else {
                    errorListener.resultCallBack(taskModel);
                }
            }
        }, null);
    }
}
