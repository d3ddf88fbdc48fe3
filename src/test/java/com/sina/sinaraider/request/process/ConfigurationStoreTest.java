/*
 * Checks that ConfigurationManager.requestAppConfig, with ApiServer answering, writes the fetched
 * AppConfigModel to the app-config database. The test opens that database directly and polls it
 * until a row appears.
 */
package com.sina.sinaraider.request.process;

import static com.sina.sinaraider.TestHelper.await;
import static org.junit.Assert.assertEquals;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.AppConfigModel;
import com.sina.sinaraider.usercredit.ConfigurationManager;

import apiserver.ApiServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationStoreTest {

    @Test
    public void fetchedConfigurationIsStoredAndLoadedAgain() throws Exception {
        ApiServer.start();
        RunningEnvironment.getInstance().onCreate(RuntimeEnvironment.getApplication());
        ConfigurationManager.getInstance().requestAppConfig();

        GiftDetailDb db = new GiftDetailDb(DBConstant.APP_CONFIG_DB_NAME.getPath()).open();
        // The request and the write finish after requestAppConfig returns, so the store is polled
        // rather than read once.
        await(() -> !db.queryAll(AppConfigModel.class).isEmpty());
        List<AppConfigModel> stored = db.queryAll(AppConfigModel.class);
        db.close();

        // Exactly one stored configuration is expected, so a duplicate save would fail here.
        assertEquals(1, stored.size());
        assertEquals("800000000", stored.get(0).getServiceQQ());
    }
}
