package com.app.ui.getui;

import java.util.Arrays;
import java.util.List;

/**
 * Where a push leads: the screen a tap opens, which extras it takes (0 consult, 1 service order,
 * 2 prescription) and the events that refresh the open screens.
 */
public class PushRoute {
    public Class<?> activityClass;
    public int type;
    public List<Object> events;

    public PushRoute(Class<?> activityClass, int type, Object... events) {
        this.activityClass = activityClass;
        this.type = type;
        this.events = Arrays.asList(events);
    }
}
