/*
 * Lists the items of one examination kind, passed in as the bean extra, and titles the bar with
 * the kind's name. Tapping a row opens ExaminationDataActivity with that item, the arg0 received
 * here unchanged, and the kind's name; that screen reads them as bean, arg0 and arg1.
 */
package mivolia.ui.activity.exa;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import mivolia.R;
import mivolia.net.res.exa.ExaminationsRes;
import mivolia.ui.adapter.exa.ExaminationsAdapter;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ActivityJumper;

/**
 * The items of one kind of check or test (bean); an item opens its order form. arg0: "1" check,
 * else test.
 */
public class ExaminationChildActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    private ExaminationsRes kind;
    private ExaminationsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_exas);
        setBarColor();
        setBarBack();
        // The screen needs this extra: kind.name and kind.items are read right away.
        kind = (ExaminationsRes) getObjectExtra("bean");
        setBarTvText(1, kind.name);
        adapter = new ExaminationsAdapter(this);
        adapter.setData(kind.items);
        ListView lv = findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityJumper.startActivity(ExaminationDataActivity.class, adapter.getItem(position), getStringExtra("arg0"), kind.name);
    }
}
