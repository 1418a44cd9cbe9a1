/*
 * Base for fragments that load their data only once they are visible. onCreateView inflates the
 * subclass layout, opens SPUtils on Constant.cfgFileName, binds ButterKnife views and calls
 * initView before any getData, so a load can use the bound views. getData then runs at once if the
 * fragment is already visible, otherwise on the next setUserVisibleHint(true).
 */
package com.valrarix.mibai.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.valrarix.mibai.Constant;
import com.valrarix.mibai.util.SPUtils;

public abstract class BaseFragment extends Fragment {

    /**
     * Set on each view creation and cleared by the first getData, so each created view loads once;
     * a hint that arrives before onCreateView finds it false and loads nothing.
     */
    public boolean firstLoad = false;  //是否首次加载

    protected View rootView;
    protected Activity mActivity;


    protected LayoutInflater mInflater;
    public SPUtils spUtils;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host Context is not an Activity.
        mActivity = (Activity) context;

    }

    public abstract void getData();

    public abstract void initView();

    public abstract int  getContentViewId();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getContentViewId(), container, false);
        spUtils = new SPUtils(getActivity(), Constant.cfgFileName, Context.MODE_PRIVATE);
        ButterKnife.bind(this, rootView);
        initView();
        firstLoad = true;
        if (getUserVisibleHint()) {
            getData();
            firstLoad = false;
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        //不可见不加载
        if (firstLoad && isVisibleToUser) {
            getData();
            firstLoad = false;
        }
    }

    protected void JumpActivitys(Class<?> activityClass) {
        Intent intent = new Intent(getActivity(), activityClass);
        startActivity(intent);
    }
    protected void JumpKillActivitys(Class<?> activityClass) {
        Intent intent = new Intent(getActivity(), activityClass);
        startActivity(intent);
        getActivity().finish();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a visibility hint that comes after destruction from calling getData.
        firstLoad = false;
    }
}
