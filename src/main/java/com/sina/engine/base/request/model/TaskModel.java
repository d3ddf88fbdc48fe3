package com.sina.engine.base.request.model;

import com.sina.engine.base.enums.TaskTypeEnum;

/**
 * One delivered result of a request: the server's result code and message, the parsed model, and
 * whether more results of the same request are still due (a cached one comes before the network's).
 */
public class TaskModel {
    private final String requestUrl;
    private final int page;
    private final boolean autoRefresh;
    /**
     * Set when the task is built, so useTime counts from construction, not from when the request
     * is sent.
     */
    private final long startTime = System.currentTimeMillis();
    private final ReturnInfo returnInfo = new ReturnInfo();
    private String result;
    private String message;
    private Object returnModel;
    private boolean taskRun;
    /**
     * Stays 0 until finish() is called.
     */
    private long endTime;

    public TaskModel(String requestUrl, int page, boolean autoRefresh) {
        this.requestUrl = requestUrl;
        this.page = page;
        this.autoRefresh = autoRefresh;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public int getPage() {
        return page;
    }

    public boolean getIsAuToRefresh() {
        return autoRefresh;
    }

    public ReturnInfo getReturnInfo() {
        return returnInfo;
    }

    /**
     * The result code, "200" on success.
     */
    public String getResult() {
        // A String, so success is checked against "200", not the number 200.
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getReturnModel() {
        return returnModel;
    }

    public void setReturnModel(Object returnModel) {
        this.returnModel = returnModel;
    }

    public boolean isTaskRun() {
        return taskRun;
    }

    public void setTaskRun(boolean taskRun) {
        this.taskRun = taskRun;
    }

    /**
     * Milliseconds from the start of the task to its result.
     */
    public long useTime() {
        // Call after finish(); e.g. built at 1000 ms and finished at 1350 ms gives 350.
        return endTime - startTime;
    }

    public void finish() {
        endTime = System.currentTimeMillis();
    }

    /**
     * The transport's side: the HTTP status (0 without an answer) and where the result came from.
     */
    public static class ReturnInfo {
        /**
         * Stays 0 when no HTTP answer came.
         */
        private int code;
        /**
         * Starts as getNet; a result read from the cache has to set getCache.
         */
        private TaskTypeEnum taskType = TaskTypeEnum.getNet;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public TaskTypeEnum getTaskType() {
            return taskType;
        }

        public void setTaskType(TaskTypeEnum taskType) {
            this.taskType = taskType;
        }
    }
}
