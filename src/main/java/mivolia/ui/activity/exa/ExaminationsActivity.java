/*
 * Lists examination items of one type and opens a child screen for the tapped one. initData sets
 * the bar title and the manager's type from arg0 before the first request. A 500 result builds a
 * fresh adapter from the list, and a 501 result marks loading failed and shows the hint. The arg0
 * value is passed on to ExaminationChildActivity along with the tapped item.
 */
package mivolia.ui.activity.exa;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import mivolia.R;
import mivolia.net.manager.exa.ExaminationManager;
import mivolia.net.res.exa.ExaminationsRes;
import mivolia.ui.adapter.exa.ExaminationsAdapter;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.ToastUtil;

public class ExaminationsActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    private ExaminationsAdapter examsAdapter;
    private ListView listView;
    private ExaminationManager examination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_exas,true);
        setBarColor();
        setBarBack();
        initViews();
        initData();
    }

    /**
     * 初始化View和其他公用变量
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.lv);
    }

    private void initData() {
        examination = new ExaminationManager(this);
        // Only "1" selects the check type; any other value, null included, selects the test type.
        if("1".equals(getStringExtra("arg0"))) {
            setBarTvText(1,"检查项目");
            examination.setTypeCheck();
        }else {
            setBarTvText(1,"检验项目");
            examination.setTypeTest();
        }
        // Comes after the set-type call above, so the first request is made with the type already
        // chosen.
        doRequest();
    }

    @Override
    protected void doRequest() {
        examination.request();
    }

    @Override
    public void onBack(int what, Object t, String hint, String hintColor) {
        switch (what) {
            case 500:
                initExaminatData((List<ExaminationsRes>)t);
                loadingSucceed();
                break;
            case 501:
                loadingFailed();
                ToastUtil.showToast(hint);
                break;
        }
        super.onBack(what, t, hint, hintColor);
    }

    private void initExaminatData(List<ExaminationsRes> examination) {
        // A new adapter replaces the old one on each successful result, so a repeated load shows
        // only the latest list rather than adding to the previous one.
        examsAdapter = new ExaminationsAdapter(this);
        examsAdapter.setData(examination);
        listView.setAdapter(examsAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityJumper.startActivity(ExaminationChildActivity.class,examsAdapter.getItem(position),getStringExtra("arg0"));
    }
}
