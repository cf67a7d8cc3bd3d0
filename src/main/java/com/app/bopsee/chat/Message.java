/*
 * Holds one chat message's five fields and turns them into a map for writing to the database. The
 * empty constructor and the getters let a stored message be read back into the same fields.
 */
package com.app.bopsee.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * One chat message as stored under all_chat_users/<chat id>. The timestamp is in seconds; for an
 * image message the text holds the image's download URL.
 */
public class Message {

    private String name;
    private String message;
    private long timestamp;
    private boolean image;
    private String user_id;

    /** Needed to read a message back from the database. */
    public Message() {
    }

    public Message(String name, String message, long timestamp, boolean image, String user_id) {
        this.name = name;
        this.message = message;
        this.timestamp = timestamp;
        this.image = image;
        this.user_id = user_id;
    }

    public String getMessage() {
        return message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isImage() {
        return image;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * The keys match the field names, so a map written here reads back into the same fields. The
     * timestamp and image flag go in boxed, as Long and Boolean.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("message", message);
        map.put("timestamp", timestamp);
        map.put("image", image);
        map.put("user_id", user_id);
        return map;
    }
}
