/*
 * Gson model for scheduled_sessions plus abuse_count, abuse_date and device_id, with status and
 * msg from Common; every field declared here is a string with a getter only.
 */
package com.app.bopsee.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetSessions extends Common {
    @SerializedName("abuse_count")
    private String abuseCount;
    @SerializedName("abuse_date")
    private String abuseDate;
    @SerializedName("scheduled_sessions")
    private List<ScheduledSessionsEntity> scheduledSessions;
    @SerializedName("device_id")
    private String deviceId;

    public String getAbuseCount() {
        return abuseCount;
    }

    public String getAbuseDate() {
        return abuseDate;
    }

    public List<ScheduledSessionsEntity> getScheduledSessions() {
        return scheduledSessions;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public static class ScheduledSessionsEntity {
        @SerializedName("datetime")
        private String datetime;
        /**
         * A local datetime and a UTC copy both arrive as strings; the model does no conversion
         * between them.
         */
        @SerializedName("datetime_utc")
        private String datetimeUtc;
        /**
         * Each session's status is a string, separate from the int status the outer response
         * inherits from Common and reads from the top-level key.
         */
        @SerializedName("status")
        private String status;

        public String getDatetime() {
            return datetime;
        }

        public String getDatetimeUtc() {
            return datetimeUtc;
        }

        public String getStatus() {
            return status;
        }
    }
}
