// Stand-in for Fabric (io.fabric.sdk.android:fabric), Twitter's crash-reporting service: keeps the started kits in memory.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Starts the given kits for the app; nothing is sent anywhere. */
public class Fabric {

    private static volatile Fabric singleton;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
    }

    /**
     * Starts Fabric with the given kits and returns the instance. Each call replaces the kits of
     * the previous one (a new Application, as in each Robolectric test, starts afresh).
     */
    public static Fabric with(Context context, Kit... kits) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        List<Kit> list = kits == null
                ? Collections.<Kit>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(Arrays.asList(kits)));
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Fabric fabric = new Fabric(app, list);
        singleton = fabric;
        return fabric;
    }
}
