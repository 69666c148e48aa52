package modulebase.ui.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the EventBus events. The sender names the screens an event is meant for, by cls or by
 * setClsName (classes or simple class names), and each subscriber drops the events that
 * toCompareTag says are not for it.
 */
public class BaseEvent {
    public Class cls;
    private List<String> clsNames = new ArrayList<>();

    public void setClsName(String... names) {
        for (String name : names) {
            clsNames.add(name);
        }
    }

    public void setClsName(Class... classes) {
        for (Class c : classes) {
            clsNames.add(c.getSimpleName());
        }
    }

    /** A screen that extends an addressed one (a continuation consult's details) is addressed too. */
    public boolean toCompareTag(Object subscriber) {
        for (Class c = subscriber.getClass(); c != null; c = c.getSuperclass()) {
            if (toCompareTag(c)) return true;
        }
        return false;
    }

    public boolean toCompareTag(Class c) {
        return toCompareTag(c.getName());
    }

    /**
     * Takes a full or a simple class name; simple names are unique in the app.
     */
    public boolean toCompareTag(String className) {
        String name = className.substring(className.lastIndexOf('.') + 1);
        return (cls != null && cls.getSimpleName().equals(name)) || clsNames.contains(name);
    }
}
