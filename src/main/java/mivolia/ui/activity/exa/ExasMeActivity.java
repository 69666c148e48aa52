/*
 * Shows the user's own examination records as a paged, pull-to-refresh list. ExaMeDataManager
 * holds the type taken from arg0 and the page position, and each doRequest fetches through it.
 * onBack replaces the adapter's data on the first page or adds to it on later pages, then enables
 * load-more only while hasNextPage is true. The inner LoadingListener resets the page on refresh
 * before requesting. Tapping a row opens ExaminationDetailsActivity with the record's id and type.
 */
package mivolia.ui.activity.exa;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.list.library.listener.OnLoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import mivolia.R;
import mivolia.net.manager.exa.ExaMeDataManager;
import mivolia.net.res.exa.ExamDataRes;
import mivolia.ui.adapter.exa.ExamMeAdapter;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.ToastUtil;

/**
 * 检查我的
 */

public class ExasMeActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    private RefreshList lv;
    private ExaMeDataManager exaMeDataManager;
    private ExamMeAdapter examMeAdapter;
    private SwipeRefreshLayout sr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_exas_me);
        setBarColor();
        setBarBack();
        // TextUtils.equals is null-safe, so a missing arg0 gives the second title rather than
        // throwing.
        if(TextUtils.equals("1",getStringExtra("arg0"))) {
            setBarTvText(1,"我的检查");
        }else {
            setBarTvText(1,"我的检验");
        }

        // initViews must run before initData, because the request started there reports to onBack,
        // which uses examMeAdapter and lv.
        initViews();
        initData();
    }

    private void initData() {
        exaMeDataManager = new ExaMeDataManager(this);
        if (TextUtils.equals("1",getStringExtra("arg0")))
            exaMeDataManager.setTypeCheck();
        else
            exaMeDataManager.setTypeTest();

        doRequest();
    }

    @Override
    protected void doRequest() {
        exaMeDataManager.request();
    }

    /**
     * 初始化View和其他公用变量
     */
    private void initViews() {
        sr=(SwipeRefreshLayout)findViewById(R.id.sr);
        lv = (RefreshList) findViewById(R.id.lv);
        lv.setOpenRefresh();
        sr.setColorSchemeColors(getResources().getColor(R.color.mbaseHomophony1));
        lv.setOnLoadingListener(new LoadingListener());
        examMeAdapter = new ExamMeAdapter(this);
        lv.setAdapter(examMeAdapter);
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onBack(int what, Object t, String hint, String hintColor) {
        switch (what) {
            case 500:
                loadingSucceed();
                List<ExamDataRes> l = (List<ExamDataRes>) t;
                // isFirstPage decides between replacing and adding: after a refresh resets the
                // page, the old list is overwritten rather than extended.
                if(exaMeDataManager.isFirstPage())
                examMeAdapter.setData(l);
                else examMeAdapter.addData(l);

                lv.setLoadMore(exaMeDataManager.hasNextPage());
                break;
            case 501:
                loadingFailed();
                ToastUtil.showToast(hint);
                break;
        }
        // Sits outside the switch, so the list's completion step runs after success, failure and
        // any other code alike.
        lv.onRenovationComplete();
        super.onBack(what, t, hint, hintColor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExamDataRes
                examDataRes=examMeAdapter.getItem(position);
        // The extras go as a two-element array, with the record id first and the type second.
        ActivityJumper.startActivity(ExaminationDetailsActivity.class, new String[]{examDataRes.id,examDataRes.type});
    }

/**
 * When isRefresh is true (a refresh), paging restarts from the first page so the result replaces the
 * list. Otherwise the current page position is kept and the result is appended.
 */
class LoadingListener implements OnLoadingListener {
    @Override
    public void onLoading(boolean isRefresh) {
        if (isRefresh) {   //刷新
            exaMeDataManager.resetPage();
        }

        doRequest();
    }
}
}
