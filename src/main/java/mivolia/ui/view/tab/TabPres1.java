/*
 * Tab strip for pre-check titles. setText stores the titles. setPreCheck adds tabs only where
 * there are too few and gives each titled tab a newly inflated custom view. countRest resets one
 * tab's badge through setCount, and setTtileRest changes one tab's title. Tabs beyond the number
 * of titles are kept unchanged.
 */
package mivolia.ui.view.tab;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.utile.number.IntParser;

import mivolia.R;

public class TabPres1 extends TabLayout {
    private String[] titles;

    public TabPres1(Context context) {
        super(context);
    }

    public TabPres1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabPres1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setText(String[] titles){
        this.titles = titles;
    }

    public void setPreCheck(){
        // Requires setText to have been called first, since titles is read directly.
        for (int i = 0; i < titles.length; i++) {
            // Existing tabs are reused and only missing ones are added, but every titled tab gets
            // a new custom view on each call.
            if (i >= getTabCount()) addTab(newTab());
            TabLayout.Tab tabAt = getTabAt(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.mivolia_tab_pre_check, null);
            ((TextView)view.findViewById(R.id.tad_tv)).setText(titles[i]);
            tabAt.setCustomView(view);
        }
    }

    public void countRest(int position , int number){
        setCount(position , 3 , number);
    }

    /**
     *
     * @param tabPosition 位置
     * @param type 1. 增加指定位置的值 2.减少指定位置值 ，3.重置指定位置值 。
     */
    private void setCount(int tabPosition,int type, int number){
        // A position at or past the tab count is ignored.
        if (tabPosition >= getTabCount()) return;
        View v = getTabAt(tabPosition).getCustomView();
        TextView textView = (TextView) v.findViewById(R.id.tab_count_tv);
        String txt = textView.getText().toString();
        int oldNumber = IntParser.parseInt(txt , 0);
        int newNumber;
        switch (type){
            case 1:
                newNumber = oldNumber+number;
                break;
            case 2:
                newNumber = oldNumber - number;
                break;
            case 3:
                newNumber = number;
                break;
            default:
                newNumber = oldNumber;
        }

        // Example: countRest(pos, -4) gives -4, which is clamped to 0, so the text becomes "0" and
        // the badge is hidden.
        if (newNumber <= 0) newNumber = 0;
        int visibility = newNumber == 0 ? View.GONE : View.VISIBLE;
        textView.setText(String.valueOf(newNumber));
        textView.setVisibility(visibility);
    }
    public void setTtileRest (int tabPosition, String text){
        // The tab is read without a bounds check, so the position must be below getTabCount() and
        // the tab must have a custom view containing tad_tv.
        View v = getTabAt(tabPosition).getCustomView();
        TextView textView = (TextView) v.findViewById(R.id.tad_tv);
        textView.setText(text);
    }
}
