/*
 * Runs the camera preview on a SurfaceView and tries to read a QR code from each preview frame.
 * The camera is opened in onResume and released in onPause, while the surface callbacks store the
 * holder. Whichever of the two comes second connects the preview to the surface. On the first
 * successful decode the camera is released, and the text after the last '=' is passed on with the
 * caller's lat and lng before this screen finishes.
 */
package com.valrarix.mibai.view.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valrarix.mibai.R;
import com.valrarix.mibai.activity.BaseActivity;
import com.valrarix.mibai.activity.ScanInfoActivity;
import com.valrarix.mibai.util.ToastUtil;

import java.io.IOException;

/**
 * Scans a bike's QR code with the camera (Bundle lat, lng) and opens ScanInfoActivity with its number.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    private SurfaceHolder holder;
    private final QRCodeReader reader = new QRCodeReader();
    private double lat;
    private double lng;

    @Override
    public int getContentViewId() {
        return R.layout.activity_capture;
    }

    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        if (getIntent().getExtras() != null) {
            // Without extras lat and lng stay 0, and getDouble also gives 0 for a missing key.
            lat = getIntent().getExtras().getDouble("lat");
            lng = getIntent().getExtras().getDouble("lng");
        }
        ((TextView) findViewById(R.id.title)).setText("扫码用车");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any failure while opening the camera or starting the preview shows a toast and closes
        // the screen.
        try {
            camera = Camera.open();
            if (holder != null) {
                camera.setPreviewDisplay(holder);
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            ToastUtil.showToast("无法打开相机");
            finish();
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview callback is cleared before stopping, so no frame reaches onPreviewFrame
            // after release. camera is set to null so a second call does nothing and
            // surfaceCreated skips it.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        // A preview started without a surface may be given one once.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Clearing the holder keeps onResume from attaching a surface that no longer exists.
        holder = null;
    }

    /**
     * Decodes each preview frame (NV21, its Y plane as luminance) until a QR code is read.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The frame size comes from the camera's parameters. The whole frame is decoded, with no
        // crop and no mirroring.
        Camera.Size size = cam.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        String text;
        try {
            text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // A frame without a readable code is dropped and the next frame tries again. The
            // finally resets the reader after both failure and success.
            return;
        } finally {
            reader.reset();
        }
        // Stopping the camera first keeps later frames from starting ScanInfoActivity a second
        // time.
        releaseCamera();
        // The code holds the bike number, alone or as the last query value of a link.
        Intent intent = new Intent(this, ScanInfoActivity.class);
        Bundle bundle = new Bundle();
        // Only the text after the last '=' is kept: 'x=42' gives '42'. Text with no '=' is kept
        // whole, since lastIndexOf returns -1 and -1 + 1 is 0.
        bundle.putString("devicenumber", text.substring(text.lastIndexOf('=') + 1));
        bundle.putString("isRomote", "1");
        bundle.putString("vehicle_status", "1");
        bundle.putDouble("lat", lat);
        bundle.putDouble("lng", lng);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
