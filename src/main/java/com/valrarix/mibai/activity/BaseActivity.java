/*
 * Base of the app's screens. onCreate sets the layout from getContentViewId, binds ButterKnife,
 * opens the prefs, then runs initView and initData in that order, and registers with EventBus only
 * after that. The class also owns a loading dialog created on first use and a list of Glide
 * targets. onDestroy releases the dialog, the targets and the EventBus registration.
 */
package com.valrarix.mibai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.valrarix.mibai.Constant;
import com.valrarix.mibai.R;
import com.valrarix.mibai.dialog.LoadingDialog;
import com.valrarix.mibai.util.SPUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Sets the layout, binds the views, opens the prefs, registers with EventBus when the screen has
 * subscribers, then calls initView and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public SPUtils spUtils;
    protected WeakReference<Context> weakReferenceContext;
    private LoadingDialog loadingDialog;
    /**
     * Filled through addImageViewList. Each target is cleared through Glide and the list is
     * emptied in onDestroy.
     */
    private final List<Target<?>> imageViewList = new ArrayList<>();

    public abstract int getContentViewId();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Binds after setContentView, so subclass @BindView fields such as CooperationActivity's
        // are set before initView uses them.
        ButterKnife.bind(this);
        // Created before initView, because screens read member_id and other prefs there.
        spUtils = new SPUtils(this, Constant.cfgFileName, MODE_PRIVATE);
        weakReferenceContext = new WeakReference<Context>(this);
        initView();
        initData();
        // After initView, because some screens register themselves there.
        if (hasSubscribers() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private boolean hasSubscribers() {
        // Walks from the concrete class up to BaseActivity, not including it. A @Subscribe method
        // declared in an intermediate subclass therefore also counts.
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Tints the status bar with colorRes when isTint. */
    public void customInit(boolean isTint, int colorRes) {
        // Below API 21 nothing happens, because setStatusBarColor is not available there.
        if (isTint && Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /**
     * topView (or the layout root when null) fits the system windows when fitsSystemWindows;
     * darkIcons draws dark status bar icons on the light colour.
     */
    public void customInit(View topView, boolean fitsSystemWindows, boolean darkIcons, boolean isTint, int colorRes) {
        customInit(isTint, colorRes);
        // The first child of android.R.id.content is the root of the layout that setContentView
        // inflated.
        View root = topView != null ? topView : ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(fitsSystemWindows);
        }
        // setSystemUiVisibility replaces any earlier flags on the decor view with this single
        // light-status-bar flag. The flag needs API 23.
        if (darkIcons && Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void showLoadingDialog(String message) {
        // No dialog is shown on a finishing screen, so a late network callback cannot open a
        // window on it.
        if (isFinishing()) {
            return;
        }
        // Created once and reused, so later calls only change the message and show it again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage(message).show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void JumpActivitys(Class<?> class1) {
        startActivity(new Intent(this, class1));
    }

    /**
     * Finishes right after starting the target, so back from the new screen does not come back
     * here.
     */
    protected void JumpKillActivitys(Class<?> class1) {
        startActivity(new Intent(this, class1));
        finish();
    }

    public View showEmptyView() {
        return LayoutInflater.from(this).inflate(R.layout.empty_view, null);
    }

    /** Keeps an image load so it is cleared with this screen. */
    public void addImageViewList(Target<?> target) {
        imageViewList.add(target);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops a dialog that is still visible from outliving its window.
        dismissLoadingDialog();
        for (Target<?> target : imageViewList) {
            // Glide rejects a destroyed activity, so the clear goes through the application
            // context.
            Glide.with(getApplicationContext()).clear(target);
        }
        imageViewList.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
