/*
 * Robolectric test of UPMarqueeView, which builds one child view per InformationNews in setData.
 * It flips between two notices on a timer and stays still with one. Both constructors are checked:
 * the one taking attributes, inside a shown activity, and the context-only one on its own.
 */
package modulebase.ui.view.marqueeview;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

import modulebase.R;
import modulebase.net.res.InformationNews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UPMarqueeViewTest {

    private InformationNews news(String title, Date time) {
        InformationNews news = new InformationNews();
        news.title = title;
        news.createTime = time;
        return news;
    }

    @Test
    public void theTickerFlipsThroughItsNoticesAndOneNoticeStaysStill() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        UPMarqueeView view = new UPMarqueeView(controller.get(), null);
        controller.get().setContentView(view);
        controller.start().resume().visible();
        // Android's part: the window is shown (Robolectric does not tell the views).
        view.dispatchWindowVisibilityChanged(View.VISIBLE);
        view.setData(Arrays.asList(news("停诊通知", new GregorianCalendar(2026, 11, 1).getTime()), news("系统升级", null)));
        assertEquals(2, view.getChildCount());
        // Calendar months count from 0, so month 11 is shown as 12 in date_tv.
        assertEquals("2026-12-01", ((TextView) view.getChildAt(0).findViewById(R.id.date_tv)).getText().toString());
        assertTrue(view.isFlipping());
        assertEquals(0, view.getDisplayedChild());
        // Each 2100 ms step moves on one notice, and after the last notice it wraps to the first.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertEquals(1, view.getDisplayedChild());
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertEquals(0, view.getDisplayedChild());

        // setData replaces the children rather than adding to them, so two children become one and
        // the flipping stops.
        view.setData(Collections.singletonList(news("停诊通知", null)));
        assertEquals(1, view.getChildCount());
        assertFalse(view.isFlipping());

        // Made in code with the context alone, it is the same ticker.
        UPMarqueeView coded = new UPMarqueeView(controller.get());
        coded.setData(Collections.singletonList(news("停诊通知", null)));
        assertEquals(1, coded.getChildCount());
        // The context-only constructor still sets an in-animation.
        assertTrue(coded.getInAnimation() != null);
    }
}
