/*
 * Runs CheckStatusManager.refreshStatus against the local ApiServer under Robolectric. With the
 * server up, the listener must get a model and the manager must keep the server's status code;
 * with the server stopped, the listener must hear a failure. In both cases the callback must run
 * on the main looper's thread. setUp starts the server and initialises RunningEnvironment before
 * each test, and the shared listener writes into outcome, which awaitOutcome polls.
 */
package com.sina.sinaraider.request.process;

import static com.sina.sinaraider.TestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.returnmodel.CheckStatusModel;

import apiserver.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckStatusManagerTest {
    private Application app;
    /**
     * Slot 0 holds the model or the string "failure", and slot 1 the thread the callback ran on; a
     * null slot 0 means no answer has come yet.
     */
    private final Object[] outcome = new Object[2];

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        app = RuntimeEnvironment.getApplication();
        RunningEnvironment.getInstance().onCreate(app);
    }

    private final CheckStatusListener listener = new CheckStatusListener() {
        @Override
        public void onSuccess(CheckStatusModel model) {
            outcome[0] = model;
            outcome[1] = Thread.currentThread();
        }

        @Override
        public void onFailure() {
            outcome[0] = "failure";
            outcome[1] = Thread.currentThread();
        }
    };

    private void awaitOutcome() throws Exception {
        await(() -> outcome[0] != null);
        // Fails the test if the callback ran on any thread but the main looper's.
        assertEquals(Looper.getMainLooper().getThread(), outcome[1]);
    }

    @Test
    public void refreshStatusSavesTheServersSwitches() throws Exception {
        CheckStatusManager.getInstance().refreshStatus(app, listener);
        awaitOutcome();

        assertTrue(outcome[0] instanceof CheckStatusModel);
        assertTrue(((CheckStatusModel) outcome[0]).isGift());
        assertEquals("11011", CheckStatusManager.getInstance().getStatusCode(app));
    }

    @Test
    public void noAnswerReachesTheListenerAsFailure() throws Exception {
        ApiServer.stop();
        try {
            CheckStatusManager.getInstance().refreshStatus(app, listener);
            awaitOutcome();
        } finally {
            // Restarts the server even when the wait throws, so it is left running as it was
            // before this test.
            ApiServer.start();
        }
        assertEquals("failure", outcome[0]);
    }
}
