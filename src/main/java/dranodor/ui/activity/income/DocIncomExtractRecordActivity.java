/*
 * Lists the doctor's withdrawal records in a paged list under an explanatory header.
 * ExtractRecordManager is created once in onCreate; pull-down resets it to the first page and
 * load-more advances it before each request. Code 300 replaces the rows on the first page and
 * appends them otherwise, and any other code marks the load as failed.
 */
package dranodor.ui.activity.income;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.utile.string.ColorSpanUtils;
import com.list.library.listener.OnLoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import modulebase.ui.action.MBaseNormalBar;

import dranodor.R;
import dranodor.net.manager.income.ExtractRecordManager;
import dranodor.net.res.income.IncomeExtractRes;
import dranodor.ui.adapter.ExtractRecordAdapter;

/**
 * 医生提现记录
 */
public class DocIncomExtractRecordActivity extends MBaseNormalBar {

    private RefreshList lv;
    private ExtractRecordAdapter adapter;
    private ExtractRecordManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_more, true);
        setBarColor();
        setBarBack();
        setBarTvText(1,"提现记录");
        lv = (RefreshList) findViewById(R.id.lv);
        lv.setBackgroundColor(0xfff5f5f5);
        adapter = new ExtractRecordAdapter();
        lv.setAdapter(adapter);
        lv.setOnLoadingListener(new RefreshListener());
        addHead();
        // The manager must exist before doRequest, which calls it without a null check.
        manager = new ExtractRecordManager(this);
        doRequest();
    }

    private void addHead() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.mdoc_income_extract_head, null);
        TextView tv = (TextView) view.findViewById(R.id.extract_hint_tv);
        tv.setText(ColorSpanUtils.getColorSpanned(new String[]{"#999999", "#0B93FF", "#999999", "#0B93FF"},
                new String[]{"该处显示的是扣除平台或医院管理费用后的税前收入；实际到账金额还要", "个人所得税。", "<br/>由于银行系统延迟，实际到账时间可能", "略晚于提现时间"}));
        lv.addHeaderView(view);
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int what, Object object, String msg, String code) {
        switch (what){
            case 300:
                List<IncomeExtractRes> list= (List<IncomeExtractRes>) object;
                if (manager.isFirstPage()){
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                // Load-more stays enabled only while the manager reports another page.
                lv.setLoadMore(manager.hasNextPage());
                loadingSucceed();
                break;
            default:
               // Every code other than 300 is treated as a failure.
               loadingFailed();
                break;
        }
        // Stops the refresh or load-more indicator after every reply.
        lv.onRenovationComplete();
        super.onBack(what, object, msg, code);
    }

    private void test() {
        List<IncomeExtractRes> list=new ArrayList<>();
        for (int i=0;i<10;i++){
            IncomeExtractRes res=new IncomeExtractRes();
            res.makeFee="1000000";
            res.outTime=new Date();
            list.add(res);
        }
        adapter.setData(list);
    }

    class RefreshListener implements OnLoadingListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // Load-more advances the page before requesting. Pull-down goes back to the first page.
            if (isRefresh) manager.resetPage();
            else manager.nextPage();
            doRequest();
        }
    }
}
