// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), not served from Maven Central: the direction the dots are laid out in.
package com.rd.draw.data;

/** The direction the dots are laid out in. */
public enum Orientation {
    HORIZONTAL, VERTICAL
}
