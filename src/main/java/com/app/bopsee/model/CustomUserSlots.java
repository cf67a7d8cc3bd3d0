package com.app.bopsee.model;

/**
 * Holder for one slot. Date and times stay strings, and nothing here parses or checks them.
 */
public class CustomUserSlots {

    private String slotDate;
    private String startTime;
    private String endTime;

    public String getSlotDate() {
        return slotDate;
    }

    public void setSlotDate(String slotDate) {
        this.slotDate = slotDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
