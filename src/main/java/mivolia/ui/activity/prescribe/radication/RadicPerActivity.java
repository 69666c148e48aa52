/*
 * A form for entering diagnoses before a prescription is written. The "bean" PreSubmitBean
 * supplies patient details for a list header and the starting diagnosis rows. A footer holds tag
 * chips built from PreIllTagListTask results, which arrive in onBack branch 390. That list is
 * reloaded on every resume and after a RecipeOrderEvent of type 2 fills in a diagnosis. Pressing
 * pre_drug_tv checks the rows, stores the joined text in the bean and opens the Chinese or Western
 * prescription screen according to orderType.
 */
package mivolia.ui.activity.prescribe.radication;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mivolia.R;
import mivolia.net.prescription.PreIllTagListTask;
import mivolia.net.res.pre.PreIllRes;
import mivolia.ui.activity.prescribe.drug.DrugUsageDBActivity;
import mivolia.ui.adapter.prescribe.radic.RadicPerAdapter;
import mivolia.ui.event.pre.RecipeOrderEvent;

import modulebase.ui.bean.clinic.PreSubmitBean;
import modulebase.ui.view.taglayout.TagContainerLayout;
import modulebase.ui.view.taglayout.TagView;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.GenderUtil;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 填写诊断
public class RadicPerActivity extends DrugUsageDBActivity {

    private RadicPerAdapter adapter;
    private PreSubmitBean submitBean;
    private TagContainerLayout tag_diagnose;
    private ListView diseaseLv;
    private PreIllTagListTask preIllTagListMeanger;
    /**
     * Replaced as a whole by each 390 result.
     */
    private List<PreIllRes> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_new_radic_per);
        setBarColor();
        setBarBack();
        setBarTvText(1, "填写诊断");
        initViews();
        // Must follow initViews, which sets submitBean and adapter.
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tag chips are refetched every time the screen resumes.
        preIllTagListMeanger.request();
    }

    private void initData() {
        List<String> diagnosis = new ArrayList<>();
        // "a,b" gives two rows. An empty value gives one blank row, so the form always starts with
        // a row. split drops trailing empties, so "a," gives one row.
        if (!TextUtils.isEmpty(submitBean.diagnosis)) {
            diagnosis.addAll(Arrays.asList(submitBean.diagnosis.split(",")));
        } else {
            diagnosis.add("");
        }
        adapter.setData(diagnosis);
    }

    private void initViews() {
        // Read first, because the header and the adapter both depend on it.
        submitBean = (PreSubmitBean) getObjectExtra("bean");
        findViewById(R.id.pre_drug_tv).setOnClickListener(this);
        diseaseLv = (ListView) findViewById(R.id.disease_lv);
        // The header and footer are added before setAdapter, an order older ListView versions
        // require.
        addHandView();
        addFooterView();
        adapter = new RadicPerAdapter(submitBean.orderType);
        diseaseLv.setAdapter(adapter);
        preIllTagListMeanger = new PreIllTagListTask(this);
    }

    private void addHandView() {
        View v = LayoutInflater.from(this).inflate(R.layout.radic_per_heand_view, null);
        TextView nameTv = (TextView) v.findViewById(R.id.pat_name_tv);
        TextView addressTv = (TextView) v.findViewById(R.id.pat_address_tv);
        TextView tellTv = (TextView) v.findViewById(R.id.pat_tell_tv);
        // Name, age and gender text, joined by two spaces.
        nameTv.setText(submitBean.compatName + "  " + submitBean.compatAge + "  " + GenderUtil.getGenderText(submitBean.compatGender));
        addressTv.setText(submitBean.compatAddress);
        tellTv.setText(submitBean.compatMobile);
        diseaseLv.addHeaderView(v);
    }

    private void addFooterView() {
        View v = LayoutInflater.from(this).inflate(R.layout.radic_per_foot_view, null);
        v.findViewById(R.id.disease_add_bn).setOnClickListener(this);

        tag_diagnose = (TagContainerLayout) v.findViewById(R.id.tag_diagnose);
        tag_diagnose.setIsTagViewClickable(true);
        tag_diagnose.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // Tapping a chip passes its text to the adapter as a diagnosis.
                adapter.addTagDiagnosis(text);
            }

            @Override
            public void onTagCrossClick(int position) {
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagDrag(int position, String text) {
            }
        });
        diseaseLv.addFooterView(v);
    }

    @Override
    protected void onClick(int resId) {
        if (resId == R.id.pre_drug_tv) {
            // Row 0 is the first diagnosis and must not be blank.
            if (adapter.getList() != null && TextUtils.isEmpty(adapter.getList().get(0))) {
                ToastUtil.showToast("请选择第一诊断结果");
                return;
            }
            onRadicPerDrug();
        } else if (resId == R.id.disease_add_bn) {
            adapter.addItem();
            // Scrolls to the last row; the header count is added because positions include the
            // header. For example, 1 header and 3 rows gives position 3.
            diseaseLv.setSelection(diseaseLv.getHeaderViewsCount() + adapter.getCount() - 1);
        }
    }

    private void onRadicPerDrug() {
        String content = adapter.getDiagnosis();
        // Texts longer than 160 characters are rejected before anything is saved.
        if (content.length() > 160) {
            ToastUtil.showToast("疾病诊断 最多不能超过160个字");
            return;
        }

        submitBean.diagnosis = content;
        switch (submitBean.orderType) {
            case "CHINESE_RECIPE":
                // Compared without regard to case. It picks the "DISPENSING_GRANULES" argument or
                // the "CHINESE_RECIPE" argument for the same screen. Both Chinese paths return
                // silently while the inherited isDrugDB is false.
                if ("DISPENSING_GRANULES".equalsIgnoreCase(submitBean.isdispensingGranules)) {
                    if (!isDrugDB) return;
                    ActivityJumper.startActivity(RadicPerChineseActivity.class, submitBean, new String[]{"DISPENSING_GRANULES"});
                } else {
                    if (!isDrugDB) return;
                    ActivityJumper.startActivity(RadicPerChineseActivity.class, submitBean, new String[]{"CHINESE_RECIPE"});
                }
                break;
            case "WESTERN_RECIPE":
                // The Western path has no isDrugDB check. An orderType that matches no case does
                // nothing.
                ActivityJumper.startActivity(RadicPerWesternActivity.class, submitBean);
                break;
            case "DISPENSING_GRANULES":
                if (!isDrugDB) return;
                ActivityJumper.startActivity(RadicPerChineseActivity.class, submitBean, new String[]{"DISPENSING_GRANULES"});
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RecipeOrderEvent event) {
        if (!event.toCompareTag(this)) return;
        // Type 2 carries the text chosen in RadicIllActivity; the tag list is then reloaded.
        if (event.type == 2) {
            adapter.setSelectDiagnosis(event.text);
            preIllTagListMeanger.request();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBack(int what, Object data, String report, String message) {
        switch (what) {
            case 390:
                list = (List<PreIllRes>) data;
                // Old chips are cleared first, so repeated requests do not duplicate them.
                if (tag_diagnose.getTags().size() != 0) {
                    tag_diagnose.removeAllTags();
                }
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // Only entries whose tag flag is set become chips, each passed with its
                        // index in list.
                        if (list.get(i).tag) {
                            tag_diagnose.addTag(list.get(i).diagnosis,i);
                        }
                    }
                }
                break;
        }
        super.onBack(what, data, report, message);
    }
}
