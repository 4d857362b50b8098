package com.oplus.melody.ui.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.CompletableFuture;

import app.async.ThreadUtils;
import app.dispatch2.DispatchClickListener2;
import app.dispatch2.LambdaDispatcher;
import app.earphone.BaseActivity;
import app.melody.task.DispatchingSupplier;

/**
 * Crops a picture for a custom dress. The picture is the intent's data URI; the extras give the
 * output size ("output_width", "output_height", the frame keeps their ratio) and the file to write
 * ("output_path"). Done writes the framed part there off the main thread and finishes with
 * RESULT_OK and the file's URI (LambdaDispatcher 15); cancel finishes without a result.
 */
public class MelodyCropActivity extends BaseActivity {
    public static final int CROP_REQUEST_CODE = 1001;
    public static final String EXTRA_OUTPUT_WIDTH = "output_width";
    public static final String EXTRA_OUTPUT_HEIGHT = "output_height";
    public static final String EXTRA_OUTPUT_PATH = "output_path";
    private static final String TAG = "MelodyCropActivity";

    public MelodyCropImageView mCropImv;
    public int mOutputWidth;
    public int mOutputHeight;
    public String mOutPath;
    public boolean mCropping;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.melody_ui_activity_crop);
        Intent intent = getIntent();
        mOutputWidth = intent.getIntExtra(EXTRA_OUTPUT_WIDTH, 0);
        mOutputHeight = intent.getIntExtra(EXTRA_OUTPUT_HEIGHT, 0);
        mOutPath = intent.getStringExtra(EXTRA_OUTPUT_PATH);
        mCropImv = findViewById(R.id.crop_image);
        if (mOutputWidth > 0 && mOutputHeight > 0) {
            mCropImv.widthRatio = (float) mOutputWidth / mOutputHeight;
        }
        View rotate = findViewById(R.id.crop_rotate);
        mCropImv.rotateButton = rotate;
        rotate.setOnClickListener(new DispatchClickListener2(this, 21));
        findViewById(R.id.crop_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.crop_done).setOnClickListener(v -> crop());
        Bitmap bitmap = loadPicture(intent.getData());
        if (bitmap == null || mOutPath == null) {
            LogUtil.w(TAG, "onCreate: no picture or no output path, finish");
            finish();
            return;
        }
        mCropImv.setImageBitmap(bitmap);
    }

    private Bitmap loadPicture(Uri uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtil.w(TAG, "loadPicture " + uri, e);
            return null;
        }
    }

    /** Writes the framed part once; taps while it is being written are ignored. */
    private void crop() {
        if (mCropping) {
            return;
        }
        mCropping = true;
        CompletableFuture.supplyAsync(new DispatchingSupplier(this, 3))
                .whenCompleteAsync((file, error) -> new LambdaDispatcher((Object) this, 15).invoke((File) file, error), ThreadUtils.ThreadHolder.mainExecutor);
    }
}
