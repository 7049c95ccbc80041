package com.healthcare.gemflower.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.healthcare.gemflower.AppTestSupport;
import com.healthcare.gemflower.application.App;
import com.healthcare.gemflower.application.component.C;
import com.healthcare.gemflower.models.executors.ApiActionExecutor;
import com.healthcare.gemflower.models.store.ApiStore;

import org.junit.Test;

/** Job 1: App.onCreate from the manifest starts the components, Flux and Fresco. */
public class StartTest extends AppTestSupport {

    @Test
    public void appStartsItsRuntime() {
        assertNotNull(App.inst().appRuntime());
        assertNotNull(app.getStore(ApiStore.class));
        assertNotNull(app.getActionCreator(ApiActionExecutor.class));
        assertNotNull(C.api().getDefaultHttpClient());
        assertTrue(Fresco.hasBeenInitialized());
    }
}
