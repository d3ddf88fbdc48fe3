package com.sina.sinaraider.request.process;

import com.sina.engine.base.request.callback.RequestResultListener;

/**
 * Told when a database write has ended, with the time it took (a null task when it failed).
 */
public interface WriteRequestListener extends RequestResultListener {
}
