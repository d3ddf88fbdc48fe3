/*
 * Checks that the web detail screen loads the URL from its web_url extra and that the back key
 * steps through the WebView's history before closing the screen. The shadow WebView's history is
 * filled by hand to match each load, and goBack calls are counted to tell a history step from a
 * close.
 */
package com.sina.sinaraider.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sina.sinaraider.support.R;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebDetailActivityTest {

    @Test
    public void opensTheIntentsUrlAndBackGoesThroughItsHistoryThenCloses() throws Exception {
        ApiServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebDetailActivity.class)
                .putExtra("web_url", "http://127.0.0.1/a");
        WebDetailActivity activity = Robolectric.buildActivity(WebDetailActivity.class, intent).setup().get();
        // The WebView is the first child of the content frame.
        WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.content_frame)).getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://127.0.0.1/a", shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory("http://127.0.0.1/a");

        // A link followed in the page; back returns to the first page and keeps the screen.
        web.loadUrl("http://127.0.0.1/b");
        shadow.pushEntryToHistory("http://127.0.0.1/b");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back is consumed and turned into one goBack, since a second page is in the history.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // With no history left, back closes the screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // The count stays at 1: this press finds no page to go back to and finishes the activity
        // instead.
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }
}
