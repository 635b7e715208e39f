/*
 * Callback that receives one Event per onEvent call.
 */
package app.event;

public interface EventListener {
    void onEvent(Event event);
}
