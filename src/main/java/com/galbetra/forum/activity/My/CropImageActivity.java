/*
 * Loads the image named by the "path" extra, turns it upright from its stored rotation, takes the
 * centred square, scales it to AVATAR_SIZE and shows it. The confirm button writes that bitmap to
 * a file and closes the screen. The close area and Back close it without setting a result.
 * saveAvatar relies on init having run, since cropBitmap is only set there.
 */
package com.galbetra.forum.activity.My;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.AppConfig;
import com.galbetra.forum.util.ImageUtils;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像：把"path"图片转正后取中间的正方形，缩放为500x500；确定后以JPEG写入
 * AppConfig.PERSON_AVATAR_IMAGE_PATH并返回RESULT_OK，上传头像读的就是这个文件。
 */
public class CropImageActivity extends BaseActivity {
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.btn_confirm)
    Button btn_confirm;
    @Bind(R.id.imv_crop)
    ImageView imv_crop;

    private static final int AVATAR_SIZE = 500;
    private Bitmap cropBitmap;

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_crop_image);
        ButterKnife.bind(this);
        setSlidrCanBack();
        String path = getIntent().getStringExtra("path");
        // The image is loaded against the screen width and height. An empty path skips loading,
        // and a null bitmap from either case ends the screen just below.
        Bitmap bitmap = StringUtils.isEmpty(path) ? null : ImageUtils.getScaledBitmap(path, Utils.screenWidth(this), Utils.screenHeight(this));
        if (bitmap == null) {
            Toast.makeText(mContext, "图片读取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // 相机照片可能带旋转角度，先转正再裁剪
        int degree = ImageUtils.getBitmapDegree(path);
        if (degree != 0) {
            bitmap = ImageUtils.rotateBitmapByDegree(bitmap, degree);
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Takes the centred square. For example, with 1080×1920 the size is 1080, the x offset is
        // 0 and the y offset is (1920 − 1080) / 2 = 420.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        // The result is always 500×500, so a smaller square is scaled up.
        cropBitmap = Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
        imv_crop.setImageBitmap(cropBitmap);

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAvatar();
            }
        });
    }

    private void saveAvatar() {
        // Makes sure AppConfig.TEMP exists before the output stream is opened.
        new File(AppConfig.TEMP).mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(AppConfig.PERSON_AVATAR_IMAGE_PATH);
            cropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // RESULT_OK is set only when no IOException is thrown. On failure, the finish() below
            // closes the screen with the default canceled result.
            setResult(RESULT_OK);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "保存头像失败", Toast.LENGTH_SHORT).show();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without writing the avatar, like the close area.
        finish();
    }
}
