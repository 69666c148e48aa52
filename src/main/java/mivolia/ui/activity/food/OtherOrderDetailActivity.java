/*
 * Shows the details of one other-order: the order id arrives in arg0 and OtherOrderDetailsTask
 * fetches it. A 520 result fills in the patient name, gender, age, doctor and creation time, then
 * hands the order's product entries to the RecyclerView adapter. A 521 result only shows the hint.
 * onCreate must call initViews before initData, because initData uses the task that initViews
 * creates.
 */
package mivolia.ui.activity.food;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.library.baseui.utile.time.DateUtils;

import mivolia.R;
import mivolia.net.food.OtherOrderDetailsTask;
import mivolia.net.res.food.OtherOrederDetailsRes;
import mivolia.ui.adapter.food.OtherOrderDetailsAdapter;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ToastUtil;

public class OtherOrderDetailActivity extends MBaseNormalBar{
    private RecyclerView rv;
    private OtherOrderDetailsAdapter adapter;
    private TextView tv_name,tv_gender,tv_age,tv_doc_name,tv_creation_time;
    private OtherOrederDetailsRes otherOrederDetailsRes;
    private OtherOrderDetailsTask manager;
    /**
     * Order id read from the arg0 extra and handed to the task before the request.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_other_order_detail);
        setBarTvText(1, "订单详情");
        setBarColor();
        setBarBack();
        initViews();
        initData();
    }

    private void initData() {
        id = getStringExtra("arg0");
        manager.setOrderId(id);
        manager.request();
    }

    private void initViews() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_age = (TextView) findViewById(R.id.tv_age);
        rv = (RecyclerView) findViewById(R.id.rv);
        tv_doc_name = (TextView) findViewById(R.id.tv_doc_name);
        tv_creation_time = (TextView) findViewById(R.id.tv_creation_time);
        adapter = new OtherOrderDetailsAdapter(this);
        adapter.setRecyclerView(rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);

        manager= new OtherOrderDetailsTask(this);
    }


    @Override
    public void onBack(int what, Object t, String hint, String hintColor) {
        // Dismissed before the switch, so the dialog closes for every code, failures included.
        dialogDismiss();
        switch (what) {
            case 520:
                otherOrederDetailsRes=(OtherOrederDetailsRes)t;
                tv_name.setText("姓名："+otherOrederDetailsRes.compatName);
                // Gender codes map "M" to male, "F" to female, and anything else, null included,
                // to the unknown label.
                if ("M".equals(otherOrederDetailsRes.compatGender))
                    tv_gender.setText("性别：男");
                else if ("F".equals(otherOrederDetailsRes.compatGender))
                    tv_gender.setText("性别：女");
                else
                    tv_gender.setText("性别：未知");
                tv_age.setText("年龄："+otherOrederDetailsRes.compatAge);
                // Without a doctor, the doctor line keeps whatever text it already had.
                if (otherOrederDetailsRes.userDoc!=null)
                    tv_doc_name.setText("医生："+otherOrederDetailsRes.userDoc.docName);
                // A null time, or one whose string form is empty, shows the label with nothing
                // after it, so DateUtils is never given a null date.
                if (otherOrederDetailsRes.createTime != null && !TextUtils.isEmpty(otherOrederDetailsRes.createTime.toString()))
                tv_creation_time.setText("创建时间 ："+ DateUtils.formatDate(otherOrederDetailsRes.createTime,DateUtils.DEFAULT_FORMAT));
                else
                    tv_creation_time.setText("创建时间 ："+"");
                // Entries go through addData rather than setData, and a null list is skipped so
                // the adapter never receives null.
                if(otherOrederDetailsRes.produceOrderInfos!=null)
                adapter.addData(otherOrederDetailsRes.produceOrderInfos);
                break;
            case 521:
                ToastUtil.showToast(hint);
                break;
        }
        super.onBack(what, t, hint, hintColor);
    }
}
