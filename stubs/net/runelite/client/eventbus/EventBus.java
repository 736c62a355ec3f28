// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.runelite.client.eventbus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import lombok.extern.slf4j.Slf4j;

@Slf4j
@Singleton
public class EventBus
{
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();

    public void register(Object subscriber)
    {
        List<Method> methods = new ArrayList<>();
        for (Class<?> type = subscriber.getClass(); type != null; type = type.getSuperclass())
        {
            for (Method method : type.getDeclaredMethods())
            {
                // Methods with another parameter count are skipped silently here, while RuneLite's
                // bus rejects them.
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1)
                {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        subscribers.put(subscriber, methods);
    }

    public void unregister(Object subscriber)
    {
        subscribers.remove(subscriber);
    }

    /** Calls each subscriber method whose parameter is the event's class; one that throws is logged. */
    public void post(Object event)
    {
        // Handlers run in registration order here, while RuneLite's bus sorts them by the
        // annotation's priority.
        for (Map.Entry<Object, List<Method>> entry : new ArrayList<>(subscribers.entrySet()))
        {
            for (Method method : entry.getValue())
            {
                if (method.getParameterTypes()[0] != event.getClass())
                {
                    continue;
                }
                try
                {
                    method.invoke(entry.getKey(), event);
                }
                catch (Exception e)
                {
                    log.warn("Uncaught exception in event subscriber {}", method, e);
                }
            }
        }
    }
}
