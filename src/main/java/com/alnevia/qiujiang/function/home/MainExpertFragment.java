/*
 * Expert screen with four tabs in a ViewPager, one expert list each: focus, hit, hot and buy. All
 * four use the same game code. The tab argument picks the starting page. currentTab follows the
 * user's page changes, so selectTab and the posted setup select the right page. Tab titles come
 * from the pager adapter once TabLayout is linked.
 */
package com.alnevia.qiujiang.function.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.function.base.BaseFragment;
import com.alnevia.qiujiang.function.base.ViewPagerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainExpertFragment extends BaseFragment {

    /**
     * Index of the page to show, set from the tab argument, from page changes and from selectTab.
     */
    private int currentTab = 0;

    private ViewPager viewPager;

    public static MainExpertFragment newInstance(String tab) {
        MainExpertFragment f = new MainExpertFragment();
        Bundle b = new Bundle();
        b.putString("tab", tab);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // all opens the buy list at index 3; any other value, or none, opens focus at index 0.
        currentTab = "all".equals(getArguments().getString("tab")) ? 3 : 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setLayout(R.layout.fragment_main_expert);
        setupToolbar("专家", null, 0);

        List<String> titles = new ArrayList<>();
        titles.add(" 关注 ");
        titles.add("命中排行");
        titles.add("人气排行");
        titles.add(" 全部 ");
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(ExpertFocusListFragment.newFocusInstance("focus", "Sporttrey320"));
        fragmentList.add(ExpertListFragment.newInstance("hit", "Sporttrey320"));
        fragmentList.add(ExpertListFragment.newInstance("hot", "Sporttrey320"));
        fragmentList.add(ExpertListFragment.newInstance("buy", "Sporttrey320"));
        viewPager = ((ViewPager) findView(R.id.viewPager));
        ViewPagerFragmentAdapter fa = new ViewPagerFragmentAdapter(getChildFragmentManager(), fragmentList, titles);
        viewPager.setAdapter(fa);
        // Keeps all four pages alive, so lazy lists keep their loaded rows when the user swipes
        // away and back.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        TabLayout tabLayout = (TabLayout) findView(R.id.layout_tab);
        // 待 ViewPager 布局完成后再关联 TabLayout 并切到当前页
        viewPager.post(() -> {
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setCurrentItem(currentTab);
        });
    }

    /**
     * Only all changes the target; any other value shows the current tab again. The call is posted
     * to the pager's queue, like the initial selection.
     */
    public void selectTab(String which) {
        if ("all".equals(which)) currentTab = 3;
        viewPager.post(() -> viewPager.setCurrentItem(currentTab));
    }
}
