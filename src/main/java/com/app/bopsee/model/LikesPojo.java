/*
 * Gson target for a likes response: the JSON "data" array becomes a list of entries, each keeping
 * only its "name" string.
 */
package com.app.bopsee.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LikesPojo {

    @SerializedName("data")
    private List<DataEntity> likes;

    public List<DataEntity> getLikes() {
        return likes;
    }

    public static class DataEntity {

        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
