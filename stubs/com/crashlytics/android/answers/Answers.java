// Stand-in for Answers (com.crashlytics.sdk.android:answers), Fabric's usage-analytics service: a kit that records nothing.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

/** The analytics kit; the app only starts it. */
public class Answers extends Kit {

    /**
     * Records no events, unlike Answers.
     */
    public Answers() {
    }
}
