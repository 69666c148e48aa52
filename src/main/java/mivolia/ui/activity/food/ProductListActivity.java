/*
 * Collects the products picked for one order in a RecyclerView and submits them as a single
 * request. Each time a product arrives in the "bean" extra, from onCreate or onNewIntent, getData
 * either appends it or merges it into the entry with the same id. Sticky EventBus events
 * (ProductEvent or FollowProductEvent) supply the patient and business details, kept in
 * productSubmitEvent. The submit button copies those details and every list entry into a
 * ProductSumbitReq and sends it through ProductSubmitTask. The reply arrives in onBack(int, ...),
 * where code 1505 jumps back to a chat or consult-details screen chosen by startFlag.
 */
package mivolia.ui.activity.food;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import mivolia.R;
import mivolia.net.food.ProductSubmitTask;
import mivolia.net.req.food.ProduceOrderInfos;
import mivolia.net.req.food.ProductSumbitReq;
import mivolia.net.res.food.SpecialFoodListRes;
import mivolia.ui.adapter.food.ProductListAdapter;
import mivolia.ui.event.ProductEvent;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.ToastUtil;

import mpat.ui.event.FollowProductEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品列表
 */
public class ProductListActivity extends MBaseNormalBar {
    private RecyclerView recyclerView;
    private ProductListAdapter adapter;
    /**
     * Last product read from the "bean" extra. It is only replaced when an intent carries a bean,
     * so an intent without one makes getData merge the previous product again.
     */
    private SpecialFoodListRes specialFoodListRes;
    private TextView tv_submit;
    /**
     * Sends the order. Created once in initViews and reused for every submit tap.
     */
    private ProductSubmitTask productSumbitManger;
    /**
     * Patient and business details for the order, set by whichever sticky event handler ran last
     * and read by the submit click.
     */
    private ProductEvent productSubmitEvent;
    /**
     * Picks where to return after code 1505: "1" means the chat screen, any other value, including
     * null, means the consult details screen.
     */
    private String startFlag;
    /**
     * Set only by the FollowProductEvent handler and passed to backToActivity after code 1505.
     */
    private String followId;
    /**
     * Order type from extra "arg0". It is sent as orderType, given to the adapter, and passed back
     * to the product list by option().
     */
    private String type;
    /**
     * From extra "arg1". In getData, "1" adds the incoming quantity to a matching entry and any
     * other value replaces it.
     */
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_product_list);
        setBarTvText(1, "产品");
        setBarTvText(2, 0xff0893ff, "继续添加产品");
        setBarColor();
        setBarBack();
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        adapter = new ProductListAdapter(this);
        adapter.setRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        productSumbitManger = new ProductSubmitTask(this);

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list is rejected with a toast, so no request with zero items is built.
                if (adapter.getList().size() == 0) {
                    ToastUtil.showToast("请添加产品");
                    return;
                }
                // Patient and business fields are copied from productSubmitEvent, which the sticky
                // event handlers fill.
                ProductSumbitReq productSumbitReq = new ProductSumbitReq();
                productSumbitReq.bizType = productSubmitEvent.bizType;
                productSumbitReq.bizId = productSubmitEvent.bizId;
                productSumbitReq.patId = productSubmitEvent.patId;
                productSumbitReq.compatName = productSubmitEvent.compatName;
                productSumbitReq.compatGender = productSubmitEvent.compatGender;
                productSumbitReq.compatAge = productSubmitEvent.compatAge;
                productSumbitReq.compatMobile = productSubmitEvent.compatMobile;
                productSumbitReq.compatId = productSubmitEvent.compatId;
                productSumbitReq.produceOrderInfos = new ArrayList<>();
                // Builds one ProduceOrderInfos per list entry, in list order. The amount keeps the
                // string quantity as stored in the entry.
                for (int i = 0; i < adapter.getList().size(); i++) {
                    ProduceOrderInfos produceOrderInfos = new ProduceOrderInfos();
                    produceOrderInfos.amount = adapter.getList().get(i).produceNum;
                    produceOrderInfos.produceId = adapter.getItem(i).id;
                    produceOrderInfos.produceName = adapter.getItem(i).produceName;
                    // Remarks are copied only when non-empty, so a blank remark leaves the field
                    // unset in the request.
                    if (!TextUtils.isEmpty(adapter.getItem(i).produceRemarks)) {
                        produceOrderInfos.remarks = adapter.getItem(i).produceRemarks;
                    }
                    productSumbitReq.produceOrderInfos.add(produceOrderInfos);
                }
                productSumbitReq.orderType = type;
                // submit() loads the request into the task and request() sends it. The result
                // comes back through onBack(int, Object, String, String).
                productSumbitManger.submit(productSumbitReq);
                productSumbitManger.request();
            }
        });

        // Registering delivers any pending sticky ProductEvent or FollowProductEvent at once, so
        // the order details are normally set before the user can tap submit. The isRegistered
        // check avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Reads the first product from the launching intent.
        getData();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent goes to refreshIntent before getData reads the "bean", "arg0" and "arg1"
        // extras.
        refreshIntent(intent);
        getData();
    }

    /**
     * Merges the incoming product into the adapter list. An empty list simply gets it appended.
     * Otherwise every entry with the same id takes the new remark and a new quantity: with flag
     * "1" the quantities are summed ("2" plus "3" gives "5"), and with any other flag the incoming
     * quantity replaces it. If no id matches, the product is appended. Quantities go through
     * Integer.parseInt, so an empty or non-numeric quantity throws NumberFormatException.
     */
    private void getData() {
        if (getObjectExtra("bean") != null) {
            specialFoodListRes = (SpecialFoodListRes) getObjectExtra("bean");
        }
        type = getStringExtra("arg0");
        flag = getStringExtra("arg1");

        adapter.setType(type);

        if (adapter.getList() == null || adapter.getList().size() == 0) {
            adapter.addData(specialFoodListRes);
            adapter.notifyDataSetChanged();
        } else {
            boolean isExist = false;
            for (int i = 0; i < adapter.getList().size(); i++) {
                if (adapter.getList().get(i).id.equals(specialFoodListRes.id)) {
                    if ("1".equals(flag)){
                        adapter.getList().get(i).produceRemarks = specialFoodListRes.produceRemarks;
                        adapter.getList().get(i).produceNum = "" + (Integer.parseInt(adapter.getList().get(i).produceNum) + Integer.parseInt(specialFoodListRes.produceNum));
                    }else {
                        adapter.getList().get(i).produceRemarks = specialFoodListRes.produceRemarks;
                        // Parsing and concatenating back normalises the text, e.g. "03" is stored
                        // as "3".
                        adapter.getList().get(i).produceNum = "" + (Integer.parseInt(specialFoodListRes.produceNum));
                    }
                    isExist = true;
                    adapter.notifyDataSetChanged();
                }
            }
            if (!isExist) {
                adapter.addData(specialFoodListRes);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sticky, so an event posted before this activity registered is still delivered on the main
     * thread. Events for which toCompareTag(this) is false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBack(ProductEvent productEvent) {
        if (!productEvent.toCompareTag(this))
            return;
        productSubmitEvent = productEvent;
        startFlag = productSubmitEvent.startFlag;
    }
    /**
     * Converts a follow-up event into a ProductEvent so the submit code reads one shape. The
     * commpat* fields map to compat*, areaName becomes compatAddress, and the event's type becomes
     * startFlag. followId is also kept for the return jump.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBack(FollowProductEvent saveEvent) {
        if (!saveEvent.toCompareTag(this))
            return;
        productSubmitEvent = new ProductEvent();
        productSubmitEvent.patId = saveEvent.patId;
        productSubmitEvent.compatId = saveEvent.commpatId;
        productSubmitEvent.compatName = saveEvent.commpatName;
        productSubmitEvent.compatGender = saveEvent.commpatGender;
        productSubmitEvent.compatMobile = saveEvent.commpatMobile;
        productSubmitEvent.compatAge = saveEvent.commpatAge;
        productSubmitEvent.compatAddress = saveEvent.areaName;
        productSubmitEvent.bizType = saveEvent.bizType;
        productSubmitEvent.bizId = saveEvent.bizId;
        productSubmitEvent.startFlag = saveEvent.type;
        followId = saveEvent.followId;
        startFlag = productSubmitEvent.startFlag;
    }


    @Override
    protected void option() {
        // Reopens the product list with the same type. A product chosen there comes back here
        // through the select screen with flag "1", so it adds to the quantity of a matching entry.
        ActivityJumper.startActivity(SpecialFoodListActivity.class, new String[]{type, "1"});
    }

    @Override
    public void onBack(int what, Object result, String message, String code) {
        dialogDismiss();
        switch (what) {
            case 1505:
                // "1" returns to the activity registered as "ChatActivity" and any other startFlag
                // to "MDocConsultDetailsActivity". followId is null unless a FollowProductEvent
                // set it.
                ActivityJumper.backToActivity("1".equals(startFlag) ? application.findActivityClass("ChatActivity") : application.findActivityClass("MDocConsultDetailsActivity"), followId);
                break;
            // Shows the message that came with code 1506.
            case 1506:
                ToastUtil.showToast(message);
                break;
        }
        super.onBack(what, result, message, code);
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the sticky handlers stop receiving events for a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
