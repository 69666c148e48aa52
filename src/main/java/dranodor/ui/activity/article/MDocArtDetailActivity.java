/*
 * Shows the DocArticle passed under the extra bean as its title, a blank line and its content in
 * one text view.
 */
package dranodor.ui.activity.article;

import android.os.Bundle;
import android.widget.TextView;

import dranodor.R;
import dranodor.net.res.article.DocArticle;
import modulebase.ui.action.MBaseNormalBar;

/**
 * One article (extra "bean"): its title and text.
 */
public class MDocArtDetailActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.router_activity_text);
        setBarBack();
        setBarColor();
        setBarTvText(1, getString(R.string.router_art_detail));
        DocArticle article = (DocArticle) getObjectExtra("bean");
        // Without the extra, the screen keeps only the bar and an unfilled text view.
        if (article != null) {
            ((TextView) findViewById(R.id.router_text_tv)).setText(article.title + "\n\n" + article.content);
        }
    }
}
