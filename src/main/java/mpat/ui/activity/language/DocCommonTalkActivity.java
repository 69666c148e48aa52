package mpat.ui.activity.language;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.language.SysDocPhrases;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.model.PhraseItem;
import mpat.R;
import mpat.net.manager.other.PatListsManager;

/**
 * The doctor's common phrases: the one tapped goes back to the chat's keyboard (PhraseItem).
 */
public class DocCommonTalkActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    private PatListsManager manager;
    private List<SysDocPhrases> phrases = new ArrayList<>();
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpat_activity_list, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "常用语");
        lv = (ListView) findViewById(R.id.mpat_lv);
        lv.setOnItemClickListener(this);
        manager = new PatListsManager(this);
        manager.setPhrases();
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 200) {
            phrases = (List<SysDocPhrases>) obj;
            List<String> texts = new ArrayList<>();
            for (SysDocPhrases phrase : phrases) texts.add(phrase.content);
            lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts));
            loadingSucceed(phrases.isEmpty(), "您还没有常用语", false);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhraseItem item = new PhraseItem();
        item.setClsName("ChatActivity", "MDocConsultDetailsActivity");
        item.phrases = phrases.get(position);
        item.title = item.phrases.content;
        EventBus.getDefault().post(item);
        finish();
    }
}
