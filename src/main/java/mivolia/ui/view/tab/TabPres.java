/*
 * Tab strip whose tabs each use a custom view with a title and a count badge. setTabTxt supplies
 * the titles, and setTabConsult rebuilds every tab from them, keeping the title TextViews in texts
 * so updateNums can rewrite titles without looking them up again. All the countAdd, countDelecte
 * and countRest overloads go through setCount, which reads the badge's number, changes it, clamps
 * it at zero and hides the badge when it is zero. Icons passed to setIcon are stored but not read
 * in this class.
 */
package mivolia.ui.view.tab;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.utile.number.IntParser;

import java.util.ArrayList;
import java.util.List;

import mivolia.R;

public class TabPres extends TabLayout {
    private ArrayList<Integer> icons;
    private String[]           tabTxts;
    public TabPres(Context context) {
        super(context);
    }


    /**
     * Title TextViews in tab order, refilled by setTabConsult; updateNums reads them by title
     * index.
     */
    private List<TextView> texts = new ArrayList<>();

    public TabPres(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabPres(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    public void setIcon(ArrayList<Integer> icons) {
        this.icons = icons;
    }

    public void setTabTxt(String[] tabTxts) {
        this.tabTxts = tabTxts;
    }

    public void setTabConsult(){
        // With no titles it returns before touching the existing tabs.
        if (null == tabTxts || tabTxts.length < 1) return;
        // Clearing texts and removing every tab first stops repeated calls from stacking duplicate
        // tabs.
        texts.clear();
        this.removeAllTabs();
        Context context = getContext();
        for (int i = 0; i < tabTxts.length; i++) {
            TabLayout.Tab tab = newTab();
            // Each tab gets its own inflated view, so each has its own title and badge TextViews.
            View v = LayoutInflater.from(context).inflate(R.layout.mivolia_tab_pres , null);
            TextView tv = (TextView) v.findViewById(R.id.pres_tad_tv);
            tv.setText(tabTxts[i]);
            texts.add(tv);
            tab.setCustomView(v);
            addTab(tab);
        }
    }

    public void updateNums(){
        // Relies on setTabConsult having run with a title array of the same length, because texts
        // is read by title index.
        for (int i = 0; i < tabTxts.length; i++) {
            texts.get(i).setText(tabTxts[i]);
        }
    }

    public void countAdd(int position){
        countAdd(position , 1);
    }

    public void  countAdd(int position ,String number){
        // The String overloads parse the number with IntParser and then delegate to the int
        // version.
        countAdd(position , IntParser.parseInt(number));
    }

    public void  countAdd(int position , int number){
        setCount(position , 1 , number);
    }

    public void countDelecte(int position){
        countDelecteNumber(position , 1);
    }

    public void countDelecteNumber(int position , String number){
        countDelecteNumber(position , IntParser.parseInt(number));
    }

    public void  countDelecteNumber(int position , int number){
        setCount(position , 2 , number);
    }

    public void countRest(int position ,String number){
        countRest(position , IntParser.parseInt(number));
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
        // Badge text that cannot be parsed counts as 0.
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

        // Example: the badge shows 3 and countDelecteNumber(pos, 5) gives -2, which is clamped to
        // 0, so the text becomes "0" and the badge is GONE. countRest(pos, 7) shows "7" and makes
        // it VISIBLE.
        if (newNumber <= 0) newNumber = 0;
        int visibility = newNumber == 0 ? View.GONE : View.VISIBLE;
        textView.setText(String.valueOf(newNumber));
        textView.setVisibility(visibility);
    }

    /**
     * Rewrites titles on the existing tabs by looking each view up again and stops at the first
     * title past the last tab. Each tab's custom view must contain pres_tad_tv.
     */
    public void setTextTab(){
        if (null == tabTxts || tabTxts.length < 1) return;
        for (int i = 0; i < tabTxts.length; i++) {

            if (i >= getTabCount()) return;
            View v = getTabAt(i).getCustomView();
            TextView tv = (TextView) v.findViewById(R.id.pres_tad_tv);
            tv.setText(tabTxts[i]);
        }
    }

}
