/*
 * A single process-wide instance that drives registered managers through their lifecycle callbacks
 * and fans out connectivity changes and timer ticks. Managers sit in one list and are picked out
 * by interface type, so a manager gets only the callbacks for the listener interfaces it
 * implements. UI listeners are kept per interface class in a map guarded by its own monitor.
 * onCreate must run before the context accessors or currentConnectionType, since they read the
 * context it stores. Background work runs on one daemon thread, so queued tasks run one at a time
 * in submission order.
 */
package com.android.overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.android.overlay.connection.ConnectionType;
import com.android.overlay.connection.OnConnectedListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The application's environment: its context, the registry of managers and UI listeners, and the
 * main and background threads. onCreate takes every registered manager through onStart (main
 * thread), onLoad (background) and onInitialized (main thread, after all loads), then reports
 * network changes and timer ticks.
 */
public class RunningEnvironment {
    /**
     * Milliseconds between timer ticks; also the delay before the first tick.
     */
    private static final long TIMER_INTERVAL = 1000;

    /**
     * Created when the class loads; the constructor is private, so this is the only instance.
     */
    private static final RunningEnvironment instance = new RunningEnvironment();

    public static RunningEnvironment getInstance() {
        return instance;
    }

    private Context context;
    /**
     * Bound to the main looper, so everything posted through it (timer ticks, runOnUiThread,
     * onInitialized) runs on the main thread whatever thread posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so getManagers can iterate while another thread adds or removes a manager
     * without a ConcurrentModificationException; each change copies the backing array.
     */
    private final List<Object> managers = new CopyOnWriteArrayList<Object>();
    /**
     * Keyed by the class passed to addUIListener, not by the listener's runtime class; every
     * access locks the map itself because HashMap is not thread safe.
     */
    private final Map<Class<?>, Collection<Object>> uiListeners = new HashMap<Class<?>, Collection<Object>>();
    /**
     * One worker thread, so runInBackground tasks never overlap; daemon so it does not keep the
     * process from exiting.
     */
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "Background executor service");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Last reported type, compared in onConnectionChanged to drop repeated broadcasts; null until
     * onCreate sets it.
     */
    private ConnectionType connectionType;

    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            for (OnTimerListener listener : getManagers(OnTimerListener.class)) {
                listener.onTimer();
            }
            // Re-posting after the listeners run makes the interval count from the end of each
            // tick; nothing in this class removes the callback, so ticks continue for the life of
            // the process.
            handler.postDelayed(this, TIMER_INTERVAL);
        }
    };

    private RunningEnvironment() {
    }

    /**
     * Starts the registered managers; called once by the application.
     */
    public void onCreate(Context context) {
        // Keeps the application context rather than the caller's, so the singleton holds no
        // screen; currentConnectionType below depends on this assignment.
        this.context = context.getApplicationContext();
        for (OnStartListener listener : getManagers(OnStartListener.class)) {
            listener.onStart();
        }
        // onInitialized is posted only after the loop over onLoad returns, so it follows every
        // onLoad; every onStart has already returned before this task is queued.
        runInBackground(new Runnable() {
            @Override
            public void run() {
                for (OnLoadListener listener : getManagers(OnLoadListener.class)) {
                    listener.onLoad();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (OnInitializedListener listener : getManagers(OnInitializedListener.class)) {
                            listener.onInitialized();
                        }
                    }
                });
            }
        });
        // Seeded before the receiver is registered, so a broadcast that repeats the current state
        // is dropped by the equality check in onConnectionChanged.
        connectionType = currentConnectionType();
        // Registered without a handler, so onReceive and thus onConnectionChanged run on the main
        // thread; nothing here unregisters it.
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onConnectionChanged(currentConnectionType());
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        handler.postDelayed(timerRunnable, TIMER_INTERVAL);
    }

    /**
     * No active network or one not connected gives none, Wi-Fi gives wifi, and any other connected
     * type gives mobile; for example a connected Ethernet network is reported as mobile.
     */
    private ConnectionType currentConnectionType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return ConnectionType.none;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? ConnectionType.wifi : ConnectionType.mobile;
    }

    /**
     * Acts only on a change. Example: wifi to none calls onConnectionClosed on UI listeners and
     * nothing on managers; none to mobile calls onConnectionChanged(mobile) on UI listeners and
     * onConnected(mobile) on OnConnectedListener managers; wifi to mobile does both as well.
     */
    void onConnectionChanged(ConnectionType type) {
        if (type == connectionType) {
            return;
        }
        connectionType = type;
        for (OnConnectionChangedListener listener : getUIListeners(OnConnectionChangedListener.class)) {
            if (type == ConnectionType.none) {
                listener.onConnectionClosed();
            } else {
                listener.onConnectionChanged(type);
            }
        }
        if (type != ConnectionType.none) {
            for (OnConnectedListener listener : getManagers(OnConnectedListener.class)) {
                listener.onConnected(type);
            }
        }
    }

    public Context getApplicationContext() {
        return context;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    /**
     * Duplicates are not filtered, unlike addUIListener, so a manager added twice receives each
     * callback twice.
     */
    public void addManager(Object manager) {
        managers.add(manager);
    }

    /**
     * List.remove removes only the first equal entry.
     */
    public void removeManager(Object manager) {
        managers.remove(manager);
    }

    /**
     * Uses isInstance, so one manager appears under every interface it implements; returns a new
     * list in registration order on each call.
     */
    public <T> Collection<T> getManagers(Class<T> cls) {
        List<T> list = new ArrayList<T>();
        for (Object manager : managers) {
            if (cls.isInstance(manager)) {
                list.add(cls.cast(manager));
            }
        }
        return list;
    }

    /**
     * A listener already equal to one registered under the same class is ignored, so repeated
     * registration does not repeat callbacks.
     */
    public <T> void addUIListener(Class<T> cls, T listener) {
        synchronized (uiListeners) {
            Collection<Object> listeners = uiListeners.get(cls);
            if (listeners == null) {
                listeners = new ArrayList<Object>();
                uiListeners.put(cls, listeners);
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * An emptied list stays in the map; it just yields no listeners.
     */
    public <T> void removeUIListener(Class<T> cls, T listener) {
        synchronized (uiListeners) {
            Collection<Object> listeners = uiListeners.get(cls);
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * A copy, so listeners may remove themselves while it is walked.
     */
    public <T> Collection<T> getUIListeners(Class<T> cls) {
        List<T> list = new ArrayList<T>();
        synchronized (uiListeners) {
            Collection<Object> listeners = uiListeners.get(cls);
            if (listeners != null) {
                for (Object listener : listeners) {
                    // Cannot fail for listeners added through addUIListener, whose signature ties
                    // the listener to T.
                    list.add(cls.cast(listener));
                }
            }
        }
        return list;
    }

    /**
     * Runs the tasks one after another on one background thread.
     */
    public void runInBackground(Runnable runnable) {
        // submit wraps the task in a Future that is not kept, so an exception thrown by the task
        // does not reach the thread's uncaught exception handler.
        backgroundExecutor.submit(runnable);
    }

    public void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * The delay counts from this call; the runnable runs on the main thread.
     */
    public void runOnUiThreadDelay(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
