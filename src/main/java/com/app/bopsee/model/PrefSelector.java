/*
 * Lists five preference kinds: location, age, height, gender and ethnicity.
 */
package com.app.bopsee.model;

public enum PrefSelector {

    LOCATION,
    AGE,
    HEIGHT,
    GENDER,
    ETHNICITY
}
