/*
 * Base for a fragment pager whose pages and tabs come from a title list fetched once through
 * createTitles in the constructor. Subclasses supply the titles and build each page in
 * createFragment. The fragments that are currently attached are kept in a SparseArray keyed by
 * position: instantiateItem adds them and destroyItem removes them.
 */
package org.ellalor.credit.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.ellalor.account.core.ui.BaseFragmentPagerAdapter;
import org.ellalor.credit.widget.PagerSlidingTabStrip;

public abstract class TabPagerAdapter extends BaseFragmentPagerAdapter implements PagerSlidingTabStrip.TabProvider {

    private final List<String> titles = new ArrayList<String>();
    private SparseArray<Fragment> fragments = new SparseArray<>();

    public TabPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        // createTitles runs inside this constructor, before the subclass's own fields are
        // initialised, so it must not depend on them. A null or empty result leaves the pager with
        // no pages.
        List<String> titles = createTitles(context);
        if (titles != null && titles.size() > 0) {
            this.titles.addAll(titles);
        }
    }

    protected abstract List<String> createTitles(Context context);

    protected abstract Fragment createFragment(int position);

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment instantiateItem = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, instantiateItem);
        return instantiateItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Drawable getPageDrawable(Resources res, int position) {
        // Tabs carry titles only, no drawable.
        return null;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getTabCount() {
        return titles.size();
    }

}
