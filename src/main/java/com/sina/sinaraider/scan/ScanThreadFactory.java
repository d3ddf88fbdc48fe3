/*
 * Makes each scan worker a daemon thread named "ScanManager scan", so a scan still running does
 * not keep the process from exiting.
 */
package com.sina.sinaraider.scan;

import java.util.concurrent.ThreadFactory;

/**
 * The scan's worker threads.
 */
class ScanThreadFactory implements ThreadFactory {
    final ScanManager manager;

    ScanThreadFactory(ScanManager manager) {
        this.manager = manager;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "ScanManager scan");
        thread.setDaemon(true);
        return thread;
    }
}
