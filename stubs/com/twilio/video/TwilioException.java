// Stand-in for Twilio Video (com.twilio:video-android: native libraries and a video service): why a room
// could not be joined or was left.
package com.twilio.video;

public class TwilioException extends Exception {

    TwilioException(String message) {
        super(message);
    }
}
