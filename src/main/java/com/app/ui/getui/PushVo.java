package com.app.ui.getui;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.ui.activity.BaseApplication;
import modulebase.ui.model.ConsultRefreshEvent;
import modulebase.ui.model.PresRefreshEvent;

/**
 * A pass-through push message, as JSON: who it is for (userId), what it says, the item it is
 * about, and its kind (pushType), which names the screen a tap opens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushVo {
    public String id;
    public String userId;
    public String pushType;
    public String alertTitle;
    public String alertBody;
    public String cornerMark;
    public String consultId;
    public String followId;
    public String consultType;
    public String serveTitle;
    public String appointmentId;
    public String recipeOrderId;

    /** The account was signed in elsewhere or signed out by the server. */
    public boolean isLoginOut() {
        return "LOGIN_OUT".equals(pushType);
    }

    /** The screen and refresh events of this kind; null for a kind the app does not know. */
    public PushRoute getRefreshClass() {
        if ("CONSULT".equals(pushType)) {
            ConsultRefreshEvent event = new ConsultRefreshEvent();
            event.setClsName("MDocConsultPagerActivtity", "MDocOnlineConsultPagerActivtity",
                    "MDocContinuedConsultPagerActivity", "MDocConsultVideoPagerActivity", "MainActivity");
            return new PushRoute(route("MDocConsultDetailsActivity"), 0, event);
        }
        if ("FOLLOW".equals(pushType)) {
            return new PushRoute(route("ChatActivity"), 0);
        }
        if ("SERVE".equals(pushType)) {
            return new PushRoute(route("MyServiceActivity"), 1);
        }
        if ("RECIPE".equals(pushType)) {
            PresRefreshEvent event = new PresRefreshEvent();
            event.setClsName("MePresPagerActivity");
            event.type = 1;
            return new PushRoute(route("MePreDetailsActivity"), 2, event);
        }
        return null;
    }

    private static Class<?> route(String name) {
        return BaseApplication.instance.findActivityClass(name);
    }
}
