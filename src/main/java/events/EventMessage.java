package events;

/**
 * The app's one EventBus event: an action name and an optional payload.
 */
public class EventMessage {
    public final String action;
    public final Object data;

    public EventMessage(String action) {
        this(action, null);
    }

    public EventMessage(String action, Object data) {
        this.action = action;
        this.data = data;
    }
}
