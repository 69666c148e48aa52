/*
 * Lists one backend list for the signed-in doctor as plain text rows. A subclass's onCreate passes
 * the title, the service name and the item class, which build a DocListManager and start the first
 * request. The OK result replaces items and rebuilds the adapter from rowText, one row per item in
 * the same order, so a tapped position indexes straight into items for onItem.
 */
package dranodor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import dranodor.net.manager.DocListManager;
import modulebase.ui.action.MBaseNormalBar;

/**
 * A screen listing the signed-in doctor's items of one list from the backend, one text row each;
 * a tapped row goes to {@link #onItem}.
 */
public abstract class DocListActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    protected List<Object> items = new ArrayList<>();
    private DocListManager manager;
    private ListView listView;

    /**
     * Subclasses call this overload from their own onCreate in place of super.onCreate, and it
     * must run before doRequest, since manager is only set here.
     */
    protected void onCreate(Bundle savedInstanceState, int title, String service, Class<?> type) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.router_activity_list, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, getString(title));
        listView = (ListView) findViewById(R.id.router_lv);
        listView.setOnItemClickListener(this);
        manager = new DocListManager(this, service, type);
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // Any other code, failures included, shows the failed state and leaves the earlier items
        // and adapter in place.
        if (what == DocListManager.OK) {
            items = (List<Object>) obj;
            List<String> rows = new ArrayList<>();
            for (Object item : items) {
                rows.add(rowText(item));
            }
            listView.setAdapter(new ArrayAdapter<>(this, R.layout.router_item_text, rows));
            // An empty list counts as a successful load with nothing to show.
            loadingSucceed(rows.isEmpty(), true);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }

    protected abstract String rowText(Object item);

    /**
     * Does nothing by default, so taps are ignored unless a subclass overrides it.
     */
    protected void onItem(Object item) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItem(items.get(position));
    }
}
