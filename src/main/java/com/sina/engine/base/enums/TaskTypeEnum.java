package com.sina.engine.base.enums;

/**
 * Where a delivered result came from: the network or the cache.
 */
public enum TaskTypeEnum {
    /**
     * TaskModel.ReturnInfo starts at getNet; a cached result has to set getCache.
     */
    getNet, getCache
}
