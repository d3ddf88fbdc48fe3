package com.sina.engine.base.config;

/**
 * Off by default; any code may switch it at run time.
 */
public class EngineConfig {
    /**
     * Debug output of the engine and its users.
     */
    public static boolean DEBUG = false;
}
