package com.app.ui.notify;

import android.content.Context;
import android.content.Intent;

/**
 * The unread count on the launcher icon, sent as the launchers' badge broadcast. The last count
 * is kept, so an unchanged count is sent again only when forced.
 */
public class BadgeHelper {
    private static int count = -1;

    public static void setBadgeCount(Context context, int badgeCount, boolean force) {
        if (badgeCount < 0) badgeCount = 0;
        if (!force && badgeCount == count) return;
        count = badgeCount;
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        context.sendBroadcast(intent);
    }
}
