/*
 * Checks that starting the application named in the manifest leaves its runtime in place: the Flux
 * stores and action executors are registered with the app, the C components answer, the API
 * component has a default HTTP client, and Fresco has been initialised.
 */
package com.healthcare.gemflower.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.healthcare.gemflower.AppTestSupport;
import com.healthcare.gemflower.application.App;
import com.healthcare.gemflower.application.component.C;
import com.healthcare.gemflower.models.executors.ApiActionExecutor;
import com.healthcare.gemflower.models.executors.HomeActionExecutor;
import com.healthcare.gemflower.models.executors.UpgradeActionExecutor;
import com.healthcare.gemflower.models.store.ApiStore;
import com.healthcare.gemflower.models.store.HomeStore;
import com.healthcare.gemflower.models.store.UpgradeStore;

import org.junit.Test;

/** App.onCreate from the manifest starts the components, Flux and Fresco. */
public class StartTest extends AppTestSupport {

    @Test
    public void appStartsItsRuntime() {
        // No activity is launched here, so every check below rests on the application start alone.
        assertNotNull(App.inst().appRuntime());
        assertNotNull(app.getStore(ApiStore.class));
        assertNotNull(app.getStore(HomeStore.class));
        assertNotNull(app.getStore(UpgradeStore.class));
        assertNotNull(app.getActionCreator(ApiActionExecutor.class));
        assertNotNull(app.getActionCreator(HomeActionExecutor.class));
        assertNotNull(app.getActionCreator(UpgradeActionExecutor.class));
        assertNotNull(C.preference());
        assertNotNull(C.network());
        assertNotNull(C.activityMonitor());
        // Requires an actual client from getDefaultHttpClient, not just a non-null api()
        // component.
        assertNotNull(C.api().getDefaultHttpClient());
        assertTrue(Fresco.hasBeenInitialized());
    }
}
