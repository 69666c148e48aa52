/*
 * Screen for picking a patient and hospital before moving on to drug type selection. initViews
 * fills the list through PatientAdapter, wires clicks and the search box, and registers with
 * EventBus; onDestroy unregisters. Choosing a hospital opens a screen looked up by name. The
 * HospitalEvent it posts comes back on the main thread and puts the hospital's yymc into checkTv.
 * The confirm button opens DrugTypeActivity.
 */
package mivolia.ui.activity.prescribe;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.list.library.view.refresh.swipe.RefreshList;

import java.util.ArrayList;
import java.util.List;

import mivolia.R;
import mivolia.ui.activity.prescribe.drug.DrugTypeActivity;
import mivolia.ui.adapter.prescribe.PatientAdapter;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.ToastUtil;

import mpat.ui.event.HospitalEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectPatientActivity extends MBaseNormalBar {
    /**
     * Tapping this frame opens the hospital option screen.
     */
    private FrameLayout checkFl;
    /**
     * Shows the yymc of the last HospitalEvent received.
     */
    private TextView checkTv;
    private RefreshList lv;
    private PatientAdapter patientAdapter;
    private EditText searchEd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mivolia_activity_select_patient);

        this.setBarTvText(1, "选择患者");
        this.setBarColor();
        this.setBarBack();
        this.initViews();
    }

    private void initViews() {
        checkFl = (FrameLayout) findViewById(R.id.check_hospital_fl);
        checkTv = (TextView) findViewById(R.id.check_backoff_Tv);
        checkFl.setOnClickListener(this);
        lv = (RefreshList) findViewById(R.id.lv);
        this.findViewById(R.id.determine_tv).setOnClickListener(this);
        patientAdapter = new PatientAdapter();
        // The adapter gets two fixed entries from getData.
        patientAdapter.setData(getData());
        lv.setAdapter(patientAdapter);
        searchEd = (EditText) findViewById(R.id.search_ed);
        searchEd.addTextChangedListener((new SearchTextWatcher()));
        // Registered once here and released in onDestroy; EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this);
    }

    private List<String> getData() {
        List<String> list = new ArrayList<>();
        list.add("s");
        list.add("s");
        return list;
    }

    @Override
    protected void onClick(int resId) {
        if(resId == R.id.determine_tv){
            ActivityJumper.startActivity(DrugTypeActivity.class);
        }else if(resId == R.id.check_hospital_fl){
            // The activity class is resolved by name through the application.
            ActivityJumper.startActivity(application.findActivityClass("HospitaOptionlActivity"));
        }
    }
    /**
     * MAIN delivery makes setText run on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(HospitalEvent event) {
        checkTv.setText(event.hospital.yymc);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    class SearchTextWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows a toast after each edit; the list is not filtered.
            ToastUtil.showToast("有变化");
        }
    }
}
