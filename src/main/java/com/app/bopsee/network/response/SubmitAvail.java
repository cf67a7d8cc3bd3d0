package com.app.bopsee.network.response;

/**
 * Response with only the inherited status and msg fields; no payload is read.
 */
public class SubmitAvail extends Common {
}
