/*
 * Fills one text view with the signed-in doctor's name and title on one line, and the hospital and
 * department on the next, all taken from application.getDoc().
 */
package dranodor.ui.activity.card;

import android.os.Bundle;
import android.widget.TextView;

import dranodor.R;
import modulebase.net.res.user.Doc;
import modulebase.ui.action.MBaseNormalBar;

/**
 * The signed-in doctor's card: name, title, hospital and department.
 */
public class MDocCardActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.router_activity_text);
        setBarBack();
        setBarColor();
        setBarTvText(1, getString(R.string.router_card));
        Doc doc = application.getDoc();
        // With no doctor stored, the text stays unfilled. Title, hospital and department pass
        // through getEmptyInfo, while the name is used as it is.
        if (doc != null) {
            ((TextView) findViewById(R.id.router_text_tv)).setText(doc.docName + "  " + doc.getEmptyInfo(doc.docTitle)
                    + "\n" + doc.getEmptyInfo(doc.hosName) + "  " + doc.getEmptyInfo(doc.deptName));
        }
    }
}
