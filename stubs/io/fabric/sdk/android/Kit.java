// Stand-in for Fabric (io.fabric.sdk.android:fabric), Twitter's crash-reporting service: the base type of the kits handed to Fabric.with.
package io.fabric.sdk.android;

/** A service started by {@link Fabric#with}; the stand-in kits need no set-up of their own. */
public abstract class Kit {
}
