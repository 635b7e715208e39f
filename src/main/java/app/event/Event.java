/*
 * Immutable holder for one payload; toString reports the payload's class and its value.
 */
package app.event;

public final class Event {
    public final com.google.firebase.b payload;

    public Event(com.google.firebase.b payload) {
        this.payload = payload;
    }

    @Override
    public final String toString() {
        return "Event{type: " + String.valueOf(com.google.firebase.b.class) + ", payload: " + this.payload + "}";
    }
}
