// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), not served from Maven Central: the kinds of selection animation.
package com.rd.animation.type;

/** How the selection moves between dots. */
public enum AnimationType {
    NONE, COLOR, SCALE, WORM, SLIDE, FILL, THIN_WORM, DROP, SWAP, SCALE_DOWN
}
