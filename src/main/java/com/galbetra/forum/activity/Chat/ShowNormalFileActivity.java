/*
 * Opens a file received in chat, downloading it first when it is not already on the device. init
 * reads the message body and picks the target file. It then either opens the file at once or
 * starts a DownloadTask whose listener fills the progress views and opens the file on success.
 * openFile hands the file off and finishes, so the screen lasts only as long as the download.
 * onDestroy cancels any task that is still running.
 */
package com.galbetra.forum.activity.Chat;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.util.StringUtils;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 打开聊天中收到的文件（extra "msgbody"：NormalFileMessageBody）：本地还没有时先从文件地址下载
 * （显示进度），然后交给能查看该类型文件的应用打开。
 */
public class ShowNormalFileActivity extends BaseActivity {

    @Bind(R.id.tool_bar)
    Toolbar tool_bar;
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.tv_file_name)
    TextView tv_file_name;
    @Bind(R.id.progress_bar)
    ProgressBar progress_bar;
    @Bind(R.id.tv_progress)
    TextView tv_progress;

    private DownloadTask downloadTask;

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_normal_file);
        ButterKnife.bind(this);
        setSlidrCanBack();
        tool_bar.setContentInsetsAbsolute(0, 0);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        NormalFileMessageBody messageBody = getIntent().getParcelableExtra("msgbody");
        // A missing body or an empty remote url ends the screen here, even if the file might
        // already exist locally.
        if (messageBody == null || StringUtils.isEmpty(messageBody.getRemoteUrl())) {
            Toast.makeText(mContext, "文件不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        tv_file_name.setText("" + messageBody.getFileName());

        // 消息带有本地路径时下载到该路径，否则放在应用自己的文件目录下
        final File file;
        if (messageBody.getLocalUrl() != null) {
            file = new File(messageBody.getLocalUrl());
        } else {
            File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
            // getName() keeps only the last part of the file name, so "a/b/report.pdf" becomes
            // "report.pdf" directly inside the chat directory.
            file = new File(new File(dir, "chat"), new File(messageBody.getFileName()).getName());
        }
        // An existing file is opened as is, without being downloaded again.
        if (file.exists()) {
            openFile(file);
            return;
        }
        downloadTask = new DownloadTask(messageBody.getRemoteUrl(), file, new DownloadTask.Listener() {
            @Override
            public void onProgress(int progress) {
                progress_bar.setProgress(progress);
                tv_progress.setText("正在下载文件... " + progress + "%");
            }

            @Override
            public void onFinish(boolean success) {
                if (success) {
                    openFile(file);
                } else {
                    Toast.makeText(mContext, "文件下载失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
        // The download runs off the main thread; the listener's methods are called back on the
        // main thread.
        downloadTask.execute();
    }

    private void openFile(File file) {
        FileUtils.openFile(file, this);
        // The screen closes right after handing the file to another app.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (downloadTask != null) {
            // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the
            // listener's onFinish is not called for a cancelled download.
            downloadTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * 把一个地址的内容下载到文件（先写临时文件，完成后改名），在主线程报告进度和结果。
     * ShowVideoActivity 也用它下载视频。
     */
    static class DownloadTask extends AsyncTask<Void, Integer, Boolean> {

        interface Listener {
            void onProgress(int progress);

            void onFinish(boolean success);
        }

        private final String url;
        private final File target;
        private final Listener listener;

        DownloadTask(String url, File target, Listener listener) {
            this.url = url;
            this.target = target;
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The download is written to a file beside the target with ".tmp" appended. The target
            // only appears through the rename at the end, so a partial download is not picked up
            // by the exists() check in init.
            File temp = new File(target.getAbsolutePath() + ".tmp");
            try {
                if (target.getParentFile() != null) {
                    // Creates missing parent directories, such as the chat directory under the
                    // files dir.
                    target.getParentFile().mkdirs();
                }
                URLConnection connection = new URL(url).openConnection();
                // getContentLength returns -1 when the size is unknown; in that case no progress
                // is published.
                long total = connection.getContentLength();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(temp);
                byte[] buffer = new byte[8192];
                long done = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // Cancellation is checked after each read. Breaking out here makes the success
                    // test below fail, and the temporary file is deleted.
                    if (isCancelled()) {
                        break;
                    }
                    out.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        // The multiplication uses long to avoid overflow. Example: done 500,000 of
                        // total 2,000,000 gives 50,000,000 / 2,000,000 = 25.
                        publishProgress((int) (done * 100 / total));
                    }
                }
                out.close();
                in.close();
                // Success needs both no cancellation and a successful rename of the temporary file
                // to the target.
                boolean success = !isCancelled() && temp.renameTo(target);
                if (!success) {
                    temp.delete();
                }
                return success;
            } catch (Exception e) {
                e.printStackTrace();
                temp.delete();
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the main thread with the percentage published by doInBackground.
            listener.onProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Runs on the main thread, and only when the task was not cancelled.
            listener.onFinish(success);
        }
    }
}
