/*
 * Routes posted event objects to annotated handler methods of registered objects, through one
 * shared instance. Registering an object scans its class and superclasses once for @Subscribe
 * methods with one parameter. It records those methods per class and notes, per event class, which
 * subscriber classes listen. Posting looks up the event's exact class and walks those subscriber
 * classes. Each matching handler is called on every live instance, on the thread its mode picks.
 * The three concurrent maps are shared by all threads; only the per-class instance lists ever
 * shrink, through unregister.
 */
package app.eventbus;

import android.os.Looper;

import app.util.Logger;
import app.util.ThreadHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    /**
     * Maps each subscriber class to its live registered instances.
     */
    private ConcurrentHashMap<Class, CopyOnWriteArrayList<Object>> subscribersByClass = new ConcurrentHashMap<>();
    /**
     * Handler list per subscriber class, built by the first register of that class and never
     * rebuilt, so its key also marks a class as already scanned.
     */
    private ConcurrentHashMap<Class, CopyOnWriteArrayList<Subscription>> subscriptions = new ConcurrentHashMap<>();
    /**
     * Reverse index from an exact event class to the subscriber classes that declare a handler for
     * it; post reads this first.
     */
    private ConcurrentHashMap<Class, CopyOnWriteArrayList<Class>> eventTypesToSubscribers = new ConcurrentHashMap<>();
    private static volatile EventBus instance;
    private EventBus() {}

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check stops two racing threads from each creating a bus.
     */
    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    private void invokeSubscriber(final Subscription subscription, final Object subscriber ,final Object event) {
        try {
            // Lets private or package-private handler methods be called through reflection.
            subscription.method.setAccessible(true);
            subscription.method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            Logger.error("YL_EventCore","msg:"+e.getMessage()+"  cause:"+e.getCause());
        } catch (InvocationTargetException e) {
            // Exceptions thrown by the handler itself arrive wrapped here; getCause holds the
            // original, and logging instead of rethrowing keeps other handlers running.
            Logger.error("YL_EventCore","msg:"+e.getMessage()+"  cause:"+e.getCause());
        }
    }

    private void registerSubscriberMethods(final Class subscriberClass) {
        if(subscriptions.containsKey(subscriberClass))
            return;

        CopyOnWriteArrayList<Subscription > list = new CopyOnWriteArrayList<>();

        Class clazz = subscriberClass;
        // Walks up the hierarchy so handlers declared in superclasses are found too, stopping
        // before Object.
        while (clazz != null && !clazz.getName().equals("java.lang.Object")) {
            Method[] methods = clazz.getDeclaredMethods();
            for(Method method: methods) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                Class[] parameterTypes = method.getParameterTypes();
                // Annotated methods with zero or several parameters are skipped silently.
                if (subscribe != null && parameterTypes.length == 1) {
                    list.add(new Subscription(method , subscribe.threadMode(), parameterTypes[0]));
                    // The per-event list is created on first need, and the subscriber class is
                    // added at most once so post visits it once per event.
                    if(!eventTypesToSubscribers.containsKey(parameterTypes[0]))
                        eventTypesToSubscribers.put(parameterTypes[0], new CopyOnWriteArrayList<Class>());
                    if(!eventTypesToSubscribers.get(parameterTypes[0]).contains(subscriberClass))
                        eventTypesToSubscribers.get(parameterTypes[0]).add(subscriberClass);
                }
            }
            clazz = clazz.getSuperclass();
        }
        // Stored even when empty, so a class with no handlers is still not scanned again.
        subscriptions.put(subscriberClass, list);
    }

    private void dispatch(final Subscription subscription, final Object subscriber, final Object event) {
        // DEFAULT runs here; MAIN runs here if already on the main looper, else it is posted to
        // the UI thread; BACKGROUND is handed to the background runner and this call returns. A
        // MAIN handler posted from a worker thread therefore returns at once and runs later.
        if(subscription.threadMode != ThreadMode.DEFAULT)
            if(subscription.threadMode == ThreadMode.MAIN) {
                if(Looper.myLooper() != Looper.getMainLooper()) {
                    ThreadHelper.instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            invokeSubscriber(subscription, subscriber, event);
                        }
                    });
                    return;
                }
            }
            else {
                if (subscription.threadMode == ThreadMode.BACKGROUND) {
                    ThreadHelper.instance.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            invokeSubscriber(subscription, subscriber, event);
                        }
                    });
                }
                return;
            }
        invokeSubscriber(subscription, subscriber, event);
    }

    public void post(Object event) {
        if(event == null) return;
        // Matching is by exact class: posting a subclass of a handler's parameter type reaches no
        // handler unless one declares that subclass itself.
        if(eventTypesToSubscribers.containsKey(event.getClass())) {
            CopyOnWriteArrayList<Class> classes = eventTypesToSubscribers.get(event.getClass());
            if(classes == null)
                return;
            // Size is reread on each pass, so classes appended by a concurrent register are still
            // visited; the copy-on-write list never throws on concurrent change.
            for(int i = 0; i < classes.size(); i++) {
                Class subscriberClass = classes.get(i);
                try {
                    // Both maps must know the class; after unregister the keys remain but the
                    // instance list may be empty, which the next check skips.
                    if(subscribersByClass.containsKey(subscriberClass) && subscriptions.containsKey(subscriberClass)){
                        CopyOnWriteArrayList< Object> list = subscribersByClass.get(subscriberClass);
                        if(list == null || list.isEmpty())
                            continue;
                        else {
                            CopyOnWriteArrayList<Subscription> subs = subscriptions.get(subscriberClass);
                            if(subs == null || subs.isEmpty())
                                continue;
                            else {
                                // Each handler for this exact event type is called on every
                                // registered instance, so two handlers and three instances give
                                // six dispatches.
                                for(Subscription sub: subs)
                                    if(sub.eventType.equals(event.getClass()))
                                        for(Object obj: list)
                                            dispatch(sub, obj, event);
                            }
                        }
                    }
                }
                catch (Throwable e) {
                    // A failure while dispatching to one subscriber class is printed, and the loop
                    // moves on to the next class.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null subscriber throws NullPointerException. The first instance of a class triggers the
     * method scan; later instances only join the list, and an instance already listed (by equals)
     * is not added again.
     */
    public void register(Object subscriber) {
        Class subscriberClass = subscriber.getClass();
        if(!subscribersByClass.containsKey(subscriberClass)) {
            CopyOnWriteArrayList<Object> list = new CopyOnWriteArrayList<>();
            subscribersByClass.put(subscriberClass, list);
            registerSubscriberMethods(subscriberClass);
        }
        CopyOnWriteArrayList<Object> list =  subscribersByClass.get(subscriberClass);
        if(list != null && !list.contains(subscriber))
            list.add(subscriber);
    }

    /**
     * Removes only the instance; the class's handler list and event index stay, so registering
     * that class again skips the scan.
     */
    public void unregister(Object subscriber) {
        Class subscriberClass = subscriber.getClass();
        CopyOnWriteArrayList<Object> list =  subscribersByClass.get(subscriberClass);
        if(list != null)
            list.remove(subscriber);
    }
}
