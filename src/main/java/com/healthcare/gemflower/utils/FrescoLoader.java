package com.healthcare.gemflower.utils;

import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads an image URL into a SimpleDraweeView through Fresco:
 * {@code FrescoLoader.newLoader().setTarget(view).setUrl(url).load()}.
 */
public class FrescoLoader {

    private SimpleDraweeView target;
    private String url;

    public static FrescoLoader newLoader() {
        return new FrescoLoader();
    }

    public FrescoLoader setTarget(SimpleDraweeView target) {
        this.target = target;
        return this;
    }

    public FrescoLoader setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Sets a controller for the URL on the target. A null or empty URL clears the image.
     */
    public void load() {
        if (TextUtils.isEmpty(url)) {
            target.setController(null);
            return;
        }
        target.setController(Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setOldController(target.getController())
                .build());
    }
}
