package com.app.bopsee.model;

/**
 * Holder for one slot: its number and the other person's id and image URL. They stay strings,
 * and nothing here parses or checks them.
 */
public class CustomUserSlots {

    private String slotNumber;
    private String oppImage;
    private String oppId;

    public String getSlotNumber() {
        return slotNumber;
    }

    public void setSlotNumber(String slotNumber) {
        this.slotNumber = slotNumber;
    }

    public String getOppImage() {
        return oppImage;
    }

    public void setOppImage(String oppImage) {
        this.oppImage = oppImage;
    }

    public void setOppId(String oppId) {
        this.oppId = oppId;
    }
}
