package com.priteren.ai.hvacr.base;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the pager pages that load only when they become visible: the pager's visibility hint
 * sets isVisible and calls lazyLoad.
 */
public abstract class LazyBaseFragment extends Fragment {

    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    public abstract View initView();

    public abstract void initData();

    public abstract void lazyLoad();
}
