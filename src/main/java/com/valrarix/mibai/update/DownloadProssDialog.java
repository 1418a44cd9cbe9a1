/*
 * Dialog showing download progress as a percentage label, a circular view and a remark line. Every
 * constructor calls init, which makes the dialog non-cancellable, drops the title bar, inflates
 * the layout and keeps the three views. setProgress therefore works as soon as the dialog is
 * constructed.
 */
package com.valrarix.mibai.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valrarix.mibai.R;

public class DownloadProssDialog extends Dialog  {

    private TextView tv_progress;
    private CircleView circle_progress;
    private TextView tv_update_reamrk;
    private Context context;

    public DownloadProssDialog(Context context) {
        super(context);
        init(context);

    }
    public DownloadProssDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);

    }


    protected DownloadProssDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);

    }

    private  void init(Context context){
        this.context=context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // requestWindowFeature must run before setContentView, or the window rejects the request
        // with an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view= LayoutInflater.from(context).inflate(R.layout.dialog_download_pross,null);
        tv_progress=view.findViewById(R.id.dialog_download_pross_tv_progress);
        tv_update_reamrk=view.findViewById(R.id.dialog_download_pross_tv_update_reamrk);
        circle_progress=view.findViewById(R.id.dialog_download_pross_circle_progress);

        setContentView(view);

    }

    /**
     * progress is a percentage: 42 shows 42% and passes 42 to the circle view. The remark replaces
     * whatever text was shown before.
     */
    public void setProgress(int progress,String remark){
        tv_progress.setText(progress+"%");
        circle_progress.setProgress(progress);
        tv_update_reamrk.setText(remark);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
