package com.valrarix.mibai;

import android.app.Application;
import android.content.Context;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {

    private static Context context;
    private static int aliasSequence;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        JPushInterface.init(this);
    }

    /** Application context for the helpers that take no Context. */
    public static Context getContext() {
        return context;
    }

    /**
     * 极光推送: binds the push alias of the logged-in user (a dummy alias on logout).
     */
    public static void initJiGuangUser(String alias, Context ctx) {
        JPushInterface.setAlias(ctx.getApplicationContext(), ++aliasSequence, alias);
    }

    /** Photo picker settings: up to 9 photos. */
    public static FunctionConfig getFunctionConfig() {
        return new FunctionConfig.Builder().setMutiSelectMaxSize(9).build();
    }
}
