/*
 * Base fragment that builds its view through subclass hooks and runs a one-time lazy load once the
 * view exists and the page is visible. onCreateView inflates getLayoutId, then calls bindView,
 * initBindViewId, initParmers with getArguments and initViews, marks isPrepared and tries
 * lazyLoad. setUserVisibleHint tries it again whenever the page becomes visible, so whichever call
 * first sees both conditions does the load. onDestroyView clears both flags so a recreated view
 * loads again, and onResume/onPause report session time through MobclickAgent.
 */
package com.galtefen.basemoudle.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
    /**
     * Set only in onAttach, so it is null until the fragment is attached.
     */
    public Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    protected boolean isLazyLoaded = false; // 懒加载是否已完成
    private boolean isPrepared = false; // onCreateView()是否执行完毕


    /**
     * 懒加载开始前调用,可在此展示首次加载状态,不需要时可以不重写
     */

    protected void showFirstLoading() {
    }

    /**
     * 该方法只需实现对数据懒加载的逻辑,在该方法中,只需要进行数据请求,数据配置,不需要ui展示
     */
    protected abstract void onLazyLoad();

    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 绑定view
     */
    protected abstract void bindView(View view);

    /**
     * 懒加载完成,执行在onLazyLoad()执行之后
     */
    protected void onLazyLoadFinish() {
    }

    /**
     * 懒加载已完成后再次可见时调用,需要停止加载的(比如定时器)可重写该方法
     */
    protected void stopLoad() {
    }

    /**
     * 接收传入的参数(getArguments())
     *
     * @param parmer
     */
    public abstract void initParmers(Bundle parmer);

    protected void initBindViewId(View view) {
    }

    public void initViews() {
    }

    /**
     * 布局初始化,请勿在子类重写该方法
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        bindView(view);
        initBindViewId(view);
        initParmers(getArguments());
        initViews();
        // Set before lazyLoad so a page that is already visible at creation loads right away.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onPageVisible();
            lazyLoad();
        } else {
            onPageInVisible();
        }
    }

    /**
     * 当Fragment处于不可见状态时调用，可以暂停一些耗时操作
     */
    public void onPageInVisible() {
    }

    /**
     * 当Fragment处于可见状态时调用,可以恢复耗时操作
     */
    public void onPageVisible() {
    }

    /**
     * 可见且布局已初始化时只执行一次懒加载,已加载过则调用stopLoad()
     */
    private void lazyLoad() {
        // Example: a page marked visible before its view exists gets nothing from
        // setUserVisibleHint, since isPrepared is false; the later onCreateView call does the
        // load.
        if (getUserVisibleHint() && isPrepared && !isLazyLoaded) {
            showFirstLoading();
            onLazyLoad();
            // Set after onLazyLoad returns, so an exception there leaves the flag false and a
            // later call retries.
            isLazyLoaded = true;
            onLazyLoadFinish();
        } else if (isLazyLoaded) {
            // Once loaded, every further lazyLoad call from a visible or create event ends here
            // instead.
            stopLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isLazyLoaded = false;
        isPrepared = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(mContext);//统计时长
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(mContext);//统计时长
    }

    //显示toast
    public void toast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
