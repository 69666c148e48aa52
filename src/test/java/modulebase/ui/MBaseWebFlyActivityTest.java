package modulebase.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import modulebase.R;
import modulebase.ui.activity.BaseApplication;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MBaseWebFlyActivityTest {

    private MBaseWebFlyActivity open() {
        MBaseWeb web = new MBaseWeb();
        web.type = 2;
        web.title = "在线客服";
        web.webTitle = "公告";
        web.htmlCode = "<p>内容</p>";
        Intent intent = new Intent().putExtra("bean", web);
        return Robolectric.buildActivity(MBaseWebFlyActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheBeansTitleInTheBar() {
        MBaseWebFlyActivity activity = open();
        assertEquals("在线客服", ((TextView) activity.findViewById(R.id.bar_title_tv)).getText().toString());
        assertEquals("公告", ((TextView) activity.findViewById(R.id.web_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_title_ll).getVisibility());
    }

    @Test
    public void onBackShowsWhicheverMessageCameBack() {
        MBaseWebFlyActivity activity = open();
        activity.onBack(1, null, "", "网络出错");
        ShadowLooper.idleMainLooper();
        assertEquals("网络出错", ShadowToast.getTextOfLatestToast());
        activity.onBack(1, null, "密码错误", "-2");
        ShadowLooper.idleMainLooper();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }
}
