// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), not served from Maven Central: whether the dots run right to left.
package com.rd.draw.data;

/** On: always right to left; Off: never; Auto: as the view's layout direction. */
public enum RtlMode {
    On, Off, Auto
}
