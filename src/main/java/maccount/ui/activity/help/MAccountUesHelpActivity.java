/*
 * Lists the help titles. onCreate binds an empty adapter to the list view and starts the request,
 * and onBack either fills the adapter with the returned list or shows the failed state.
 */
package maccount.ui.activity.help;

import android.os.Bundle;
import android.widget.ListView;

import java.util.List;

import maccount.R;
import maccount.net.manager.help.HelpListManager;
import maccount.net.res.help.HelpRes;
import maccount.ui.adapter.help.HelpAdapter;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 使用帮助: the help titles from the server.
 */
public class MAccountUesHelpActivity extends MBaseNormalBar {
    private HelpAdapter adapter;
    private HelpListManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_help, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "使用帮助");
        adapter = new HelpAdapter();
        ((ListView) findViewById(R.id.help_lv)).setAdapter(adapter);
        doRequest();
    }

    @Override
    protected void doRequest() {
        // The manager is made once and reused, so each reload calls request() on the same task.
        if (manager == null) manager = new HelpListManager(this);
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 300) {
            List<HelpRes> list = (List<HelpRes>) obj;
            adapter.setData(list);
            // A null or empty list counts as loaded but empty rather than as a failure.
            loadingSucceed(list == null || list.isEmpty(), true);
        } else {
            loadingFailed();
        }
        // Base handling runs only after the screen state has been set.
        super.onBack(what, obj, msg, other);
    }
}
