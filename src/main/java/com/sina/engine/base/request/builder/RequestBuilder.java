package com.sina.engine.base.request.builder;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * How the engine sends a request and reads its answer. Each setter returns the builder.
 */
public class RequestBuilder {
    /**
     * Defaults are a GET parsed as one object, a 20-second wait and needResult on; every other
     * flag starts off.
     */
    HttpTypeEnum httpType = HttpTypeEnum.get;
    /** Read the cache before asking the network. */
    boolean cacheable;
    /** Save each successful answer to the cache. */
    boolean saveCache;
    /** Seconds the engine's own cache stays good; 0 for no limit. */
    int cacheTime;
    /** Name of the engine's own cache entry; the URL and parameters by default. */
    String cacheKey;
    /** Address used instead of the request model's host and path. */
    String url;
    /**
     * Together with returnModelClass, decides what TaskModel.getReturnModel() holds.
     */
    ReturnDataClassTypeEnum returnDataClassType = ReturnDataClassTypeEnum.object;
    Class<?> returnModelClass;
    /** Seconds to wait for the server. */
    int timeout = 20;
    /** Extra upload parts: a value naming an existing file is sent as that file. */
    List<BasicNameValuePair> uploadParams;
    /** Passed to the listener as TaskModel.getIsAuToRefresh(). */
    boolean autoRefresh;
    /** Who fetches the answer (a JsonFetcher); null for the engine's own connection. */
    Object fetcher;
    boolean paging;
    boolean encrypt;
    boolean showLoading;
    boolean showToast;
    boolean needResult = true;
    boolean needLogin;
    boolean needSign;
    boolean addCommonParams;
    boolean gzip;
    boolean retry;
    boolean postResult;

    public RequestBuilder setHttpType(HttpTypeEnum httpType) {
        this.httpType = httpType;
        return this;
    }

    public RequestBuilder setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
        return this;
    }

    public RequestBuilder setSaveCache(boolean saveCache) {
        this.saveCache = saveCache;
        return this;
    }

    /**
     * 0 keeps the engine's cache entry with no age limit; the value is in seconds, not
     * milliseconds.
     */
    public RequestBuilder setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    /**
     * Null leaves the key to be built from the URL and parameters, so requests with the same URL
     * and parameters share one entry.
     */
    public RequestBuilder setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    /**
     * A non-null url replaces the request model's host and path.
     */
    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder setReturnDataClassType(ReturnDataClassTypeEnum returnDataClassType) {
        this.returnDataClassType = returnDataClassType;
        return this;
    }

    public RequestBuilder setReturnModelClass(Class<?> returnModelClass) {
        this.returnModelClass = returnModelClass;
        return this;
    }

    /**
     * In seconds, like cacheTime; the default is 20.
     */
    public RequestBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * The list is kept as given, not copied, so later changes to it still reach the builder.
     */
    public RequestBuilder setUploadParams(List<BasicNameValuePair> uploadParams) {
        this.uploadParams = uploadParams;
        return this;
    }

    public RequestBuilder setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        return this;
    }

    /**
     * Accepts any object; per the field, a JsonFetcher, or null for the engine's own connection.
     */
    public RequestBuilder setFetcher(Object fetcher) {
        this.fetcher = fetcher;
        return this;
    }

    public RequestBuilder setPaging(boolean paging) {
        this.paging = paging;
        return this;
    }

    public RequestBuilder setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        return this;
    }

    public RequestBuilder setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public RequestBuilder setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    /**
     * On by default, the only flag here that starts true.
     */
    public RequestBuilder setNeedResult(boolean needResult) {
        this.needResult = needResult;
        return this;
    }

    public RequestBuilder setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
        return this;
    }

    public RequestBuilder setNeedSign(boolean needSign) {
        this.needSign = needSign;
        return this;
    }

    public RequestBuilder setAddCommonParams(boolean addCommonParams) {
        this.addCommonParams = addCommonParams;
        return this;
    }

    public RequestBuilder setGzip(boolean gzip) {
        this.gzip = gzip;
        return this;
    }

    public RequestBuilder setRetry(boolean retry) {
        this.retry = retry;
        return this;
    }

    public RequestBuilder setPostResult(boolean postResult) {
        this.postResult = postResult;
        return this;
    }

    public HttpTypeEnum getHttpType() {
        return httpType;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public boolean isSaveCache() {
        return saveCache;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getUrl() {
        return url;
    }

    public ReturnDataClassTypeEnum getReturnDataClassType() {
        return returnDataClassType;
    }

    public Class<?> getReturnModelClass() {
        return returnModelClass;
    }

    public int getTimeout() {
        return timeout;
    }

    public Object getFetcher() {
        return fetcher;
    }

    public List<BasicNameValuePair> getUploadParams() {
        return uploadParams;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }
}
