/*
 * Checks that Event.toString shows the payload's runtime class, followed by the payload's own
 * toString.
 */
package app.event;

import static org.junit.Assert.assertEquals;

import com.google.firebase.b;

import org.junit.Test;

public class EventTest {
    @Test
    public void toStringNamesThePayloadTypeAndThePayload() {
        b payload = new b();
        assertEquals("Event{type: class com.google.firebase.b, payload: " + payload + "}", new Event(payload).toString());
    }
}
