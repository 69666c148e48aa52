package dranodor.ui.activity.article;

import android.os.Bundle;

import com.library.baseui.utile.number.IntParser;

import org.greenrobot.eventbus.EventBus;

import dranodor.R;
import dranodor.net.res.article.DocArticle;
import dranodor.ui.activity.DocListActivity;
import modulebase.ui.model.ReplyEvent;

/**
 * Picks one of the doctor's articles to send: arg0 is the ReplyEvent type the opener waits for
 * ("1" the follow-up chat, "3" the consult's reply). The article goes back as the event's data.
 */
public class MDocArticlesOptionActivity extends DocListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.string.router_articles_option, "smarthos.doc.article.list", DocArticle.class);
    }

    @Override
    protected String rowText(Object item) {
        return ((DocArticle) item).title;
    }

    @Override
    protected void onItem(Object item) {
        ReplyEvent event = new ReplyEvent();
        event.type = IntParser.parseInt(getStringExtra("arg0"), 0);
        event.data = item;
        event.setClsName("ChatActivity", "MDocConsultDetailsActivity");
        EventBus.getDefault().post(event);
        finish();
    }
}
