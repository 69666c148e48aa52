package mpat.ui.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.action.MBaseNormalBar;
import mpat.R;
import mpat.net.manager.other.PatListsManager;
import mpat.net.res.report.HospitalRes;
import mpat.ui.event.HospitalEvent;

/**
 * The hospitals to pick from: the one tapped goes back as a HospitalEvent.
 */
public class HospitaOptionlActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    private PatListsManager manager;
    private List<HospitalRes> hospitals = new ArrayList<>();
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpat_activity_list, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "选择医院");
        lv = (ListView) findViewById(R.id.mpat_lv);
        lv.setOnItemClickListener(this);
        manager = new PatListsManager(this);
        manager.setHospitals();
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 200) {
            hospitals = (List<HospitalRes>) obj;
            List<String> names = new ArrayList<>();
            for (HospitalRes hospital : hospitals) names.add(hospital.yymc);
            lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            loadingSucceed(hospitals.isEmpty(), false);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HospitalEvent event = new HospitalEvent();
        event.hospital = hospitals.get(position);
        EventBus.getDefault().post(event);
        finish();
    }
}
