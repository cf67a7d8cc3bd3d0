/*
 * Gson model for a list of datetime and join string pairs under availability, with status and msg
 * inherited from Common.
 */
package com.app.bopsee.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAvail extends Common {
    @SerializedName("availability")
    private List<AvailabilityEntity> availability;

    public List<AvailabilityEntity> getAvailability() {
        return availability;
    }

    public static class AvailabilityEntity {
        @SerializedName("datetime")
        private String datetime;
        @SerializedName("join")
        private String join;

        public String getDatetime() {
            return datetime;
        }

        public String getJoin() {
            return join;
        }

        /**
         * Only setter in the file; Gson writes fields directly rather than through it, so it
         * serves code that edits join after parsing.
         */
        public void setJoin(String join) {
            this.join = join;
        }
    }
}
