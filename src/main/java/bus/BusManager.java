package bus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's own event bus: an EventBus of its own (apart from EventBus.getDefault()) whose
 * subscribers are the methods marked {@link BusSubscribe}. EventBus caches a class's subscriber
 * methods for all its buses, so a class subscribes on one of the two.
 */
public final class BusManager {

    private static final EventBus BUS = EventBus.builder().addIndex(BusManager::subscriberInfo).build();

    private BusManager() {
    }

    public static EventBus getDefault() {
        return BUS;
    }

    private static SubscriberInfo subscriberInfo(Class<?> subscriberClass) {
        List<SubscriberMethodInfo> methods = new ArrayList<>();
        for (Method method : subscriberClass.getDeclaredMethods()) {
            BusSubscribe subscribe = method.getAnnotation(BusSubscribe.class);
            if (subscribe != null && method.getParameterTypes().length == 1) {
                methods.add(new SubscriberMethodInfo(method.getName(), method.getParameterTypes()[0], subscribe.threadMode()));
            }
        }
        return methods.isEmpty() ? null
                : new SimpleSubscriberInfo(subscriberClass, true, methods.toArray(new SubscriberMethodInfo[0]));
    }
}
