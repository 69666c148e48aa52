/*
 * Robolectric test of MBaseWebFlyActivity opened with an MBaseWeb under the "bean" extra. Type 2
 * shows the bar title, and shows the web title and message in the web_title_ll block; type 1 hides
 * that block.
 */
package modulebase.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import modulebase.R;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MBaseWebFlyActivityTest {

    /**
     * Every field is filled for both calls, so type is the only difference between the two
     * activities.
     */
    private static MBaseWebFlyActivity open(int type) {
        MBaseWeb web = new MBaseWeb();
        web.type = type;
        web.title = "在线客服";
        web.webTitle = "公告";
        web.webMsg = "说明";
        web.htmlCode = "<p>内容</p>";
        Intent intent = new Intent().putExtra("bean", web);
        return Robolectric.buildActivity(MBaseWebFlyActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aDrugsPageShowsItsTitleAndMessageAboveTheHtmlAndAPlainPageNone() {
        MBaseWebFlyActivity activity = open(2);
        assertEquals("在线客服", text(activity, R.id.bar_title_tv));
        assertEquals("公告", text(activity, R.id.web_title_tv));
        assertEquals("说明", text(activity, R.id.web_msg_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_title_ll).getVisibility());
        // With type 1 the same title and message are given, yet the block is GONE.
        assertEquals(View.GONE, open(1).findViewById(R.id.web_title_ll).getVisibility());
    }
}
