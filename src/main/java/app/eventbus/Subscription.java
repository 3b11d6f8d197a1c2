/*
 * Holds one handler method found by EventBus, the mode for its thread, and the exact event class
 * it accepts.
 */
package app.eventbus;

import java.lang.reflect.Method;

public class Subscription {
    final Method method;
    final ThreadMode threadMode;
    final Class<?> eventType;

    public Subscription(Method method, ThreadMode threadMode, Class<?> eventType) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
    }
}
