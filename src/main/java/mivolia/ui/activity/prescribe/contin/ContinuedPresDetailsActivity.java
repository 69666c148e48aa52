/*
 * Shows one continuation request passed as the bean extra: the patient name, the remark, the
 * attachment images in a four-column grid and, below them, the prescriptions already written. The
 * bar's right action copies the patient and request fields into a PreSubmitBean with bizType
 * CONTINUATION_PRESCRIPTION and opens DrugTypeActivity to write a new prescription. While the
 * screen is open it listens for ContinuationOrderEvent and swaps in any updated prescription by
 * id, so the list shows changes made on other screens.
 */
package mivolia.ui.activity.prescribe.contin;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;

import mivolia.R;
import mivolia.net.res.contin.ContinuationsRes;
import mivolia.ui.activity.prescribe.drug.DrugTypeActivity;
import mivolia.ui.adapter.prescribe.ApplyDrugsChineseAdapter;
import mivolia.ui.adapter.prescribe.PrescriptsAdapter;
import mivolia.ui.event.continuation.ContinuationOrderEvent;

import modulebase.net.res.loading.AttaRes;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.bean.clinic.PreSubmitBean;
import modulebase.utile.other.ActivityJumper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One continuation request (bean): the patient, what they wrote, their pictures (a tap previews
 * them) and the prescriptions written for it; the bar's action writes a new one.
 */
public class ContinuedPresDetailsActivity extends MBaseNormalBar {
    private ContinuationsRes continuation;
    private PrescriptsAdapter ordersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_continued_details);
        setBarBack();
        setBarColor();
        setBarTvText(1, "续方详情");
        // 0xff0893ff is a fully opaque ARGB color for the action text.
        setBarTvText(2, 0xff0893ff, "开处方");
        continuation = (ContinuationsRes) getObjectExtra("bean");
        ((TextView) findViewById(R.id.pat_name_tv)).setText(continuation.commpatName);
        ((TextView) findViewById(R.id.remark_tv)).setText(continuation.remark);
        ArrayList<String> images = new ArrayList<>();
        // A request without attachments leaves the image list empty instead of failing.
        if (continuation.attaList != null) {
            // Only each attachment's file URL reaches the grid adapter.
            for (AttaRes atta : continuation.attaList) images.add(atta.attaFileUrl);
        }
        RecyclerView imagesRv = (RecyclerView) findViewById(R.id.images_rv);
        imagesRv.setLayoutManager(new GridLayoutManager(this, 4));
        ApplyDrugsChineseAdapter imagesAdapter = new ApplyDrugsChineseAdapter(this);
        imagesAdapter.setData(images);
        imagesRv.setAdapter(imagesAdapter);
        RecyclerView ordersRv = (RecyclerView) findViewById(R.id.rv);
        ordersRv.setLayoutManager(new LinearLayoutManager(this));
        ordersAdapter = new PrescriptsAdapter(this);
        ordersAdapter.setOnItemClickListener(true);
        ordersAdapter.setData(continuation.recipeOrders);
        ordersRv.setAdapter(ordersAdapter);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void option() {
        PreSubmitBean bean = new PreSubmitBean();
        bean.bizType = "CONTINUATION_PRESCRIPTION";
        // bizId ties the new prescription back to this request's id.
        bean.bizId = continuation.id;
        bean.consultContent = continuation.remark;
        bean.patId = continuation.patId;
        bean.compatId = continuation.compatId;
        bean.compatName = continuation.commpatName;
        bean.compatGender = continuation.compatGender;
        bean.compatAge = continuation.compatAge;
        bean.compatMobile = continuation.compatMobile;
        // The patient's area name is what fills compatAddress.
        bean.compatAddress = continuation.compatAreaName;
        ActivityJumper.startActivity(DrugTypeActivity.class, bean);
    }

    /** A prescription of this request changed (type 0): its row shows the new state. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ContinuationOrderEvent event) {
        // Skips events for other screens, any type other than 0, and a request with no
        // prescription list, which the loop below would otherwise dereference.
        if (!event.toCompareTag(this) || event.type != 0 || continuation.recipeOrders == null) return;
        for (int i = 0; i < continuation.recipeOrders.size(); i++) {
            // TextUtils.equals copes with a null id on either side; each row whose id matches is
            // replaced, and the list is redrawn.
            if (TextUtils.equals(continuation.recipeOrders.get(i).id, event.recipeOrder.id)) {
                continuation.recipeOrders.set(i, event.recipeOrder);
                ordersAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // This unregister pairs with the register at the end of onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
