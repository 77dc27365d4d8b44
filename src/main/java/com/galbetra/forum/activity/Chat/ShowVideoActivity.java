/*
 * Plays a chat video, fetching it first when needed. init takes one of three paths. It plays an
 * existing local file, or it downloads the remote path with ShowNormalFileActivity.DownloadTask
 * and plays the result when done. When neither is possible, it finishes with a message. onDestroy
 * cancels a running download and stops playback.
 */
package com.galbetra.forum.activity.Chat;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.util.StringUtils;

import java.io.File;

/**
 * 播放聊天中的视频（extras "localpath"、"remotepath"）：本地文件存在就直接播放，否则先从视频地址
 * 下载到本地路径（显示进度）再播放。
 */
public class ShowVideoActivity extends BaseActivity {

    @Bind(R.id.video_view)
    VideoView video_view;
    @Bind(R.id.ll_loading)
    LinearLayout ll_loading;
    @Bind(R.id.tv_progress)
    TextView tv_progress;
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;

    private ShowNormalFileActivity.DownloadTask downloadTask;

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_video);
        ButterKnife.bind(this);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String localPath = getIntent().getStringExtra("localpath");
        String remotePath = getIntent().getStringExtra("remotepath");
        // If a local path is given but no file exists there, the download below is saved to that
        // same path.
        if (localPath != null && new File(localPath).exists()) {
            playVideo(localPath);
        } else if (!StringUtils.isEmpty(remotePath)) {
            // With no local path, the file is named from System.currentTimeMillis() under
            // cache/video, so each such view downloads into a new file. DownloadTask creates the
            // video directory.
            File target = localPath != null ? new File(localPath)
                    : new File(new File(getCacheDir(), "video"), System.currentTimeMillis() + ".mp4");
            downloadVideo(remotePath, target);
        } else {
            Toast.makeText(mContext, "视频不存在", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void downloadVideo(String remotePath, final File target) {
        // The overlay covers the screen until onFinish hides it.
        ll_loading.setVisibility(View.VISIBLE);
        tv_progress.setText("正在下载视频...");
        downloadTask = new ShowNormalFileActivity.DownloadTask(remotePath, target, new ShowNormalFileActivity.DownloadTask.Listener() {
            @Override
            public void onProgress(int progress) {
                tv_progress.setText("正在下载视频... " + progress + "%");
            }

            @Override
            public void onFinish(boolean success) {
                // The overlay is hidden before either outcome, so the toast or the video is
                // visible.
                ll_loading.setVisibility(View.GONE);
                if (success) {
                    playVideo(target.getAbsolutePath());
                } else {
                    Toast.makeText(mContext, "视频下载失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
        downloadTask.execute();
    }

    private void playVideo(String path) {
        // The MediaController supplies on-screen play, pause and seek controls.
        video_view.setMediaController(new MediaController(this));
        video_view.setVideoPath(path);
        video_view.start();
    }

    @Override
    protected void onDestroy() {
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        // Playback is stopped whether the video came from disk or from a download.
        video_view.stopPlayback();
        super.onDestroy();
    }
}
