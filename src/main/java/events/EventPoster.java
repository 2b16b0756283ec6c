package events;

import org.greenrobot.eventbus.EventBus;

public abstract class EventPoster {

    /** Posts an EventMessage with this action on the default EventBus. */
    public static void post(String action) {
        EventBus.getDefault().post(new EventMessage(action));
    }
}
