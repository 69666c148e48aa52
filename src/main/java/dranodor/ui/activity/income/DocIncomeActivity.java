/*
 * Shows the doctor's settleable income and its paged source rows. IncomeSourceManager results
 * arrive in onBack, where code 300 sets the total and fills or extends the adapter, and 301 marks
 * the load failed. The withdraw, record and bank views jump to their screens. A BankSaveEvent
 * meant for this screen writes the card onto the stored doctor and redraws the bank line. The
 * screen registers with EventBus in onCreate and unregisters in onDestroy, and a new intent
 * reloads from the first page.
 */
package dranodor.ui.activity.income;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.list.library.listener.OnLoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import dranodor.R;
import dranodor.net.manager.income.IncomeSourceManager;
import dranodor.net.res.income.IncomeSourceRes;
import dranodor.ui.adapter.IncomeSourceAdapter;
import dranodor.ui.event.income.BankSaveEvent;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.user.Doc;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ActivityJumper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的收入: the settleable total and the income rows, with the ways on to withdraw, to the
 * withdrawal records and to the bank card. A card bound on the way (BankSaveEvent) is kept on
 * the doctor. Coming back here (single task) loads the figures again.
 */
public class DocIncomeActivity extends MBaseNormalBar implements OnLoadingListener {
    private TextView settleTv;
    private TextView bankTv;
    private RefreshList lv;
    private IncomeSourceAdapter adapter;
    private IncomeSourceManager manager;
    /**
     * Null until the first 300 result, so the withdraw tap does nothing until an amount is known.
     */
    private String settleAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_income, true);
        setIncomeBarColor();
        setBarBack();
        setBarTvText(1, "我的收入");
        settleTv = (TextView) findViewById(R.id.income_settle_tv);
        bankTv = (TextView) findViewById(R.id.income_bank_tv);
        lv = (RefreshList) findViewById(R.id.lv);
        findViewById(R.id.income_withdraw_tv).setOnClickListener(this);
        findViewById(R.id.income_record_tv).setOnClickListener(this);
        bankTv.setOnClickListener(this);
        adapter = new IncomeSourceAdapter();
        lv.setAdapter(adapter);
        lv.setOnLoadingListener(this);
        // The bank line is drawn from the stored doctor before any request, so it shows without
        // waiting for the network.
        setBank();
        EventBus.getDefault().register(this);
        manager = new IncomeSourceManager(this);
        doRequest();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reaching this screen again with a new intent restarts from the first page, so the
        // figures are current.
        onLoading(true);
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onLoading(boolean isRefresh) {
        // A refresh resets paging first. A load-more keeps the manager's page, so the next request
        // fetches the following one.
        if (isRefresh) manager.resetPage();
        doRequest();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.income_withdraw_tv && settleAmount != null) {
            // Passes the last loaded total on to the withdraw screen.
            ActivityJumper.startActivity(DocIncomMoneyActivity.class, settleAmount);
        } else if (id == R.id.income_record_tv) {
            ActivityJumper.startActivity(DocIncomExtractRecordActivity.class);
        } else if (id == R.id.income_bank_tv) {
            ActivityJumper.startActivity(BindingBanksActivity.class);
        }
    }

    @Override
    public void onBack(int what, Object object, String msg, String code) {
        switch (what) {
            case 300:
                MBaseResultObject<IncomeSourceRes> res = (MBaseResultObject<IncomeSourceRes>) object;
                settleAmount = res.obj.amount;
                settleTv.setText(settleAmount);
                // The first page replaces the rows and later pages append, so a refresh drops the
                // old list.
                if (manager.isFirstPage()) {
                    adapter.setData(res.list);
                } else {
                    adapter.addData(res.list);
                }
                // Load-more is offered only while the manager reports another page.
                lv.setLoadMore(manager.hasNextPage());
                loadingSucceed();
                break;
            case 301:
                loadingFailed();
                break;
        }
        // Called for every code, failures and unknown codes included.
        lv.onRenovationComplete();
        super.onBack(what, object, msg, code);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BankSaveEvent event) {
        // Ignores events tagged for other screens.
        if (!event.toCompareTag(this)) return;
        Doc doc = application.getDoc();
        doc.bankType = event.bankName;
        doc.bankNo = event.getBankNo();
        doc.accountBank = event.bankBranch;
        // Saved so the card lasts beyond this screen, and so setBank reads the new values.
        application.saveDoc(doc);
        setBank();
    }

    private void setBank() {
        Doc doc = application.getDoc();
        // Counts as bound only when a doctor exists and bankNo is non-empty; otherwise 未绑定银行卡
        // shows, even if bankType has text.
        boolean bound = doc != null && !TextUtils.isEmpty(doc.bankNo);
        bankTv.setText(bound ? doc.bankType + " " + doc.bankNo : "未绑定银行卡");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
