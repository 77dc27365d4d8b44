/*
 * Lets the user pick up to nine images from the device. init copies MyApplication's selected list
 * into selected, builds a three-column grid, and fills photos from MediaStore, newest first. Taps
 * toggle paths in selected, and the preview screen can hand back a trimmed list. Only the finish
 * button writes selected back into the global list and returns RESULT_OK; rl_finish and back close
 * without touching it. setSelectedNum must run after every change to selected so both counters
 * stay in step.
 */
package com.galbetra.forum.activity.photo;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：列出手机里的图片（MediaStore），最多选9张。点完成后所选路径写入
 * MyApplication的已选列表并返回RESULT_OK；返回键不改动已选列表。
 */
public class PhotoActivity extends BaseActivity {
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.btn_finish)
    Button btn_finish;
    @Bind(R.id.tv_preview)
    TextView tv_preview;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Upper bound checked before each add and shown in the finish button text.
     */
    private static final int IMG_MAX_NUM = 9;
    private static final int REQUEST_PREVIEW = 1;
    /**
     * Column count used by the grid and to size each square cell.
     */
    private static final int SPAN_COUNT = 3;

    /**
     * 手机里的图片路径，最新的在前
     */
    private List<String> photos = new ArrayList<>();
    /**
     * 本页勾选的图片，打开时取自已选列表
     */
    private List<String> selected = new ArrayList<>();
    private PhotoAdapter adapter;

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // selected is a copy, so taps change only this page's list until finish copies it back.
        selected.addAll(MyApplication.getmSeletedImg());
        adapter = new PhotoAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, SPAN_COUNT));
        recyclerView.setAdapter(adapter);
        initListeners();
        setSelectedNum();
        loadPhotos();
    }

    private void loadPhotos() {
        // Runs synchronously in init. DATA is the only projected column, so it is read at index 0,
        // and DESC order puts the latest-modified image first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves photos empty, which then shows the empty view.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    photos.add(path);
                }
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
        if (photos.isEmpty()) {
            mLoadingView.showEmpty("手机里还没有图片哦", true);
        }
    }

    private void initListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears and refills the existing global list instead of replacing it, so anything
                // holding that list sees the new selection.
                MyApplication.getmSeletedImg().clear();
                MyApplication.getmSeletedImg().addAll(selected);
                setResult(RESULT_OK);
                finish();
            }
        });
        tv_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview opens only when something is selected.
                if (selected.isEmpty()) {
                    Toast.makeText(mContext, "还没有选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(mContext, PreviewPhotoActivity.class);
                // The extra must be Serializable, so a fresh ArrayList holding the current
                // selection is sent.
                intent.putExtra("list", (Serializable) new ArrayList<>(selected));
                startActivityForResult(intent, REQUEST_PREVIEW);
            }
        });
    }

    /**
     * For example, four selected images give 完成(4/9) and 预览(4).
     */
    private void setSelectedNum() {
        btn_finish.setText("完成(" + selected.size() + "/" + IMG_MAX_NUM + ")");
        tv_preview.setText("预览(" + selected.size() + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 预览页删除图片后带回剩下的列表；没有带回列表表示没有改动
        if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_OK && data != null && data.hasExtra("list")) {
            selected.clear();
            selected.addAll((List<String>) data.getSerializableExtra("list"));
            // Refreshes every cell, so the check marks of paths removed in preview are cleared.
            adapter.notifyDataSetChanged();
            setSelectedNum();
        }
    }

    @Override
    public void onBackPressed() {
        // No setResult here, so the caller gets RESULT_CANCELED and the global list stays as it
        // was.
        finish();
    }

    class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
        /**
         * Cell side in pixels, found by integer division: a 1080 px wide screen gives 360 and a
         * 1000 px one gives 333.
         */
        private int itemSize = Utils.screenWidth(mContext) / SPAN_COUNT;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_photo_grid, parent, false);
            // Only the height is set here, to make the cells square; the width comes from the
            // grid's column share.
            view.getLayoutParams().height = itemSize;
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final String path = photos.get(position);
            // setOldController reuses the recycled holder's controller. ResizeOptions decodes each
            // image at cell size rather than full resolution.
            holder.sdv_photo.setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.sdv_photo.getController())
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + path))
                            .setResizeOptions(new ResizeOptions(itemSize, itemSize)).build())
                    .build());
            // Set on every bind because a recycled holder may still show the previous path's check
            // state.
            holder.imv_check.setSelected(selected.contains(path));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing is always allowed, and adding stops at nine. With nine selected,
                    // tapping an unselected image only shows the toast and changes nothing.
                    if (selected.contains(path)) {
                        selected.remove(path);
                    } else if (selected.size() >= IMG_MAX_NUM) {
                        Toast.makeText(mContext, "最多只能选择" + IMG_MAX_NUM + "张图片", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        selected.add(path);
                    }
                    // Updates just this cell and the counters instead of redrawing the whole grid.
                    holder.imv_check.setSelected(selected.contains(path));
                    setSelectedNum();
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView sdv_photo;
            ImageView imv_check;

            public ViewHolder(View itemView) {
                super(itemView);
                sdv_photo = (SimpleDraweeView) itemView.findViewById(R.id.sdv_photo);
                imv_check = (ImageView) itemView.findViewById(R.id.imv_check);
            }
        }
    }
}
