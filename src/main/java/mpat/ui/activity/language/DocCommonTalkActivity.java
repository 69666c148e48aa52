/*
 * Lists the doctor's phrases and sends the one tapped back as a PhraseItem. The base list screen
 * gets a title resource, a service name and SysDocPhrases as the row class. A row shows the
 * phrase's content. A tap posts the phrase on the default EventBus and closes the screen.
 */
package mpat.ui.activity.language;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import dranodor.ui.activity.DocListActivity;
import modulebase.net.res.language.SysDocPhrases;
import modulebase.ui.model.PhraseItem;
import mpat.R;

/**
 * The doctor's common phrases: the one tapped goes back to the chat's keyboard (PhraseItem).
 */
public class DocCommonTalkActivity extends DocListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.string.router_phrases, "smarthos.doc.phrases.list", SysDocPhrases.class);
    }

    @Override
    protected String rowText(Object item) {
        return ((SysDocPhrases) item).content;
    }

    @Override
    protected void onItem(Object item) {
        PhraseItem phrase = new PhraseItem();
        // ConsultDetailsTest posts a PhraseItem addressed with this same pair of names and finds
        // its title in MDocConsultDetailsActivity's input field, so both names must stay in step
        // with that screen.
        phrase.setClsName("ChatActivity", "MDocConsultDetailsActivity");
        phrase.phrases = (SysDocPhrases) item;
        phrase.title = phrase.phrases.content;
        EventBus.getDefault().post(phrase);
        finish();
    }
}
