/*
 * Lets the user draw a signature on a LinePathView and passes the result to another screen. Reset
 * clears the drawing and restores a white background, pen width 3 and a black pen. Save only
 * proceeds once the view reports it has been touched. It writes the drawing to a file under
 * getFilesDir, posts the bitmap as a GetPartABitmap event on the default EventBus, and then closes
 * the screen. Because the post is not sticky, the screen that wants the signature must already be
 * registered when save runs.
 */
package com.valrarix.mibai.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrarix.mibai.R;
import com.valrarix.mibai.event.GetPartABitmap;
import com.valrarix.mibai.view.LinePathView;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class WriteSignActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.linepathview)
    LinePathView linepathview;




    @Override
    public int getContentViewId() {
        return R.layout.activity_write_sign;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        title.setText("请签名");

    }

    @OnClick({R.id.back, R.id.reset_path, R.id.save_path})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.reset_path:
                linepathview.clear();
                linepathview.setBackColor(Color.WHITE);
                linepathview.setPaintWidth(3);
                linepathview.setPenColor(Color.BLACK);

                break;
            case R.id.save_path:
                // Without a touch, a toast asks the user to sign first and the screen stays open.
                if(linepathview.getTouched()){
                try {
                    // The file is written, in the app's own folder, before the bitmap is posted. If
                    // save throws IOException, nothing is posted and the screen stays open.
                    linepathview.save(new File(getFilesDir(), "xhh_agreement.jpg").getPath(), true, 10);
                    Bitmap bitMap = linepathview.getBitMap();
                    EventBus.getDefault().post(new GetPartABitmap(bitMap));
                    finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this,"签名保存失败，请重试",Toast.LENGTH_SHORT).show();
                }
                }else{
                    Toast.makeText(this,"请您先签名~",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }
}
