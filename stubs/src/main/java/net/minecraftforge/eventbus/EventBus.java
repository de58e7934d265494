package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Stand-in for Forge's event bus: each @SubscribeEvent method gets the posted events of its parameter's type. */
public class EventBus {
    private final List<Map.Entry<Object, Method>> listeners = new ArrayList<>();

    /** A class subscribes its static handlers, an object its instance handlers. */
    public void register(Object target) {
        boolean isClass = target instanceof Class;
        for (Method method : (isClass ? (Class<?>) target : target.getClass()).getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == isClass) {
                listeners.add(Map.entry(target, method));
            }
        }
    }

    /** Returns the event, as the handlers left it. */
    public <T> T post(T event) {
        for (Map.Entry<Object, Method> listener : listeners) {
            if (!listener.getValue().getParameterTypes()[0].isInstance(event)) continue;
            try {
                listener.getValue().invoke(listener.getKey(), event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e.getCause());
            }
        }
        return event;
    }
}
