/*
 * Feeds a list of MBaseViewPage to a ViewPager, using each page's own view as the key object.
 */
package modulebase.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import modulebase.ui.pages.MBaseViewPage;

/** Shows a list of pages in a ViewPager; each page makes its view when first shown. */
public class MBasePageAdapter extends PagerAdapter {
    public List<MBaseViewPage> pagers;

    public MBasePageAdapter(List<MBaseViewPage> pagers) {
        this.pagers = pagers;
    }

    @Override
    public int getCount() {
        return pagers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pagers.get(position).getView();
        // getView builds the view once and then reuses it, so a revisited page keeps its state.
        // The view is added only if it is not already attached to a parent.
        if (view.getParent() == null) container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
