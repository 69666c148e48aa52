/*
 * Lists the doctor's articles by title through DocListActivity and opens MDocArtDetailActivity
 * with the tapped article.
 */
package dranodor.ui.activity.article;

import android.os.Bundle;

import dranodor.R;
import dranodor.net.res.article.DocArticle;
import dranodor.ui.activity.DocListActivity;
import modulebase.utile.other.ActivityJumper;

/**
 * The doctor's articles; a row opens the article.
 */
public class MDocArticlesActivity extends DocListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.string.router_articles, "smarthos.doc.article.list", DocArticle.class);
    }

    @Override
    protected String rowText(Object item) {
        return ((DocArticle) item).title;
    }

    @Override
    protected void onItem(Object item) {
        // Hands the tapped DocArticle itself to the detail screen, which expects it as the extra
        // bean.
        ActivityJumper.startActivity(MDocArtDetailActivity.class, (DocArticle) item);
    }
}
