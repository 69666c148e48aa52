/*
 * Shows the examination entry screen: on creation it picks the bar title from the arg0 extra, then
 * requests the hospital list through HospitalsManager, whose result comes back in onBack. The
 * first hospital of a non-empty result is kept in hospital and its name is shown, while the other
 * result codes switch the loading state or show the hint. dialogDismiss and the superclass
 * callback run for every code. Clicking the inquire view opens ExaminationTypeActivity with no
 * extra argument.
 */
package mivolia.ui.activity.exa;

import android.os.Bundle;
import android.widget.TextView;

import java.util.List;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.ToastUtil;

import mivolia.R;
import mpat.net.manager.hospital.HospitalPatInfoManager;
import mpat.net.manager.hospital.HospitalsManager;
import mpat.net.res.report.YyghYyxx;

public class ExaminationMainActivity extends MBaseNormalBar {
    private HospitalsManager hospitalsManager;
    private HospitalPatInfoManager hosPatInfoManager;
    /**
     * First hospital of the last non-empty list result; it stays null until one arrives, and an
     * empty or null list leaves the earlier value in place.
     */
    private YyghYyxx hospital;
    private TextView hosNameTv,
            patCutTv,
            patNameTv,
            patPhoneTv,
            patNumberTv,
            patCardIdTv,
            patInquireTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_exa_main);
        setBarColor();
        setBarBack();
        initViews();
        // Only the exact string "0" picks the first title; null, empty or any other value falls to
        // the second.
        if ("0".equals(getStringExtra("arg0"))) {
            setBarTvText(1, "开检查");
        } else {
            setBarTvText(1, "开检验");
        }
        doRequest();
    }

    @Override
    protected void doRequest() {
        // Created lazily, so every later doRequest call reuses the same manager instead of
        // building a new one.
        if (hospitalsManager == null) {
            hospitalsManager = new HospitalsManager(this);
        }

        hospitalsManager.request();
    }

    private void initViews() {
        hosNameTv = (TextView) findViewById(R.id.select_hospital_name_tv);
        patCutTv = (TextView) findViewById(R.id.pat_cut_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        patPhoneTv = (TextView) findViewById(R.id.pat_phone_tv);
        patNumberTv = (TextView) findViewById(R.id.pat_number_tv);
        patCardIdTv = (TextView) findViewById(R.id.pat_card_id_tv);
        patInquireTv = (TextView) findViewById(R.id.pat_inquire_tv);


        patInquireTv.setOnClickListener(this);
    }

    @Override
    public void onBack(int what, Object t, String hint, String hintColor) {
        switch (what) {
            case 2223: //选中医院
                hint = "";
                List<YyghYyxx> l = (List<YyghYyxx>) t;

                if (l != null && l.size() != 0) {
                    hospital = l.get(0);
                    hosNameTv.setText(hospital.yymc);
                }
                ToastUtil.showToast(hint);
                loadingSucceed();
                break;
            case 2224:
                loadingFailed();
                break;
            case 2226:
                loadingSucceed();
                break;
            case 2227:
                ToastUtil.showToast(hint);
                break;
        }
        // Runs after the switch for every code, including codes the switch does not handle, and
        // before the superclass sees the callback.
        dialogDismiss();
        super.onBack(what, t, hint, hintColor);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.pat_inquire_tv) {
            ActivityJumper.startActivity(ExaminationTypeActivity.class);
        }
        // This id returns before the superclass handler, so the base class never handles it; every
        // other id, the inquire id included, falls through to super.onClick.
        if (id == R.id.select_hospital_name_tv) {
            return;

        }
        super.onClick(id);
    }
}
