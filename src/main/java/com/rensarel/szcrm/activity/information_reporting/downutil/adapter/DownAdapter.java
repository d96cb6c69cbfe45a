/*
 * Binds each DownInfo row to a name, a progress bar and one button whose label and action follow
 * the entry's state. start launches a Retrofit download with a RANGE header starting at
 * readLength. save copies the body into savePath on the io thread, and the subscriber marks FINISH
 * or ERROR on the main thread. running keeps each entry's Subscription so a pause can cancel it.
 * runs holds a fresh token for each start, and save stops writing once its token is no longer
 * current, so an older run cannot write over a newer one.
 */
package com.rensarel.szcrm.activity.information_reporting.downutil.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.downutil.DownInfo;
import com.rensarel.szcrm.activity.information_reporting.downutil.DownService;
import com.rensarel.szcrm.activity.information_reporting.downutil.DownState;
import com.rensarel.szcrm.activity.information_reporting.view.base.MyCustomAdapter;
import com.rensarel.szcrm.base.BaseApplication;
import com.rensarel.szcrm.utils.APIConstant;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;

/**
 * Download list: each row shows a file's name and progress, and one button that downloads,
 * pauses, resumes (from the bytes already written, through the RANGE header) or opens it.
 */
public class DownAdapter extends MyCustomAdapter<DownInfo> {
    /**
     * Touched only on the main thread: put in start, and removed on pause or when the download
     * ends.
     */
    private final Map<DownInfo, Subscription> running = new HashMap<>();
    /**
     * Concurrent because save reads it on the io thread while clicks change it on the main thread;
     * the value serves only as an identity token.
     */
    private final Map<DownInfo, Object> runs = new ConcurrentHashMap<>();
    /**
     * Lets save post redraws from the io thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownAdapter(Context context) {
        super(context, new ArrayList<DownInfo>(), R.layout.item_down_info);
    }

    public void addAll(Collection<DownInfo> infos) {
        Datas.addAll(infos);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final DownInfo info = Datas.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_down_name)).setText(info.getName());
        // Example: 512 KB read of a 2048 KB file shows 25. An unknown length of 0 shows 0, and
        // FINISH always shows 100.
        long count = info.getCountLength();
        ((NumberProgressBar) view.findViewById(R.id.npb_down)).setProgress(info.getState() == DownState.FINISH ? 100
                : count > 0 ? (int) (info.getReadLength() * 100 / count) : 0);
        TextView button = (TextView) view.findViewById(R.id.btn_down);
        switch (info.getState()) {
            case FINISH:
                button.setText("打开");
                break;
            case DOWN:
                button.setText("暂停");
                break;
            case PAUSE:
                button.setText("继续");
                break;
            case ERROR:
                button.setText("重试");
                break;
            default:
                button.setText("下载");
        }
        button.setOnClickListener(v -> {
            if (info.getState() == DownState.FINISH) {
                open(info);
            } else if (info.getState() == DownState.DOWN) {
                // Locked on info so save cannot be halfway through a chunk when the token goes;
                // after this block save writes no more bytes.
                synchronized (info) {
                    info.setState(DownState.PAUSE);
                    runs.remove(info);
                }
                // Unsubscribing drops the pending result, so the subscriber never sets FINISH on a
                // paused entry.
                Subscription s = running.remove(info);
                if (s != null) s.unsubscribe();
                notifyDataSetChanged();
            } else {
                // START, PAUSE and ERROR all land here; a resume asks for the bytes after those
                // already written.
                start(info);
            }
        });
    }

    private void start(final DownInfo info) {
        // The service is built once per entry and reused on later resumes.
        if (info.getService() == null) {
            info.setService(BaseApplication.getInstance().getretrofitInstance().baseUrl(APIConstant.RENSAREL_HOST)
                    .build().create(DownService.class));
        }
        info.setState(DownState.DOWN);
        // A new token for each run: an older save still looping sees that runs no longer holds its
        // token, and stops.
        final Object run = new Object();
        runs.put(info, run);
        notifyDataSetChanged();
        // Example: with 4096 bytes written, the header is bytes=4096-; a fresh entry asks for
        // bytes=0-.
        running.put(info, info.getService().download("bytes=" + info.getReadLength() + "-", info.getUrl())
                .subscribeOn(Schedulers.io())
                .map(body -> save(info, body, run))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> {
                    running.remove(info);
                    // done is false after a pause, so the PAUSE state set by the click stays.
                    if (done) info.setState(DownState.FINISH);
                    notifyDataSetChanged();
                }, e -> {
                    running.remove(info);
                    info.setState(DownState.ERROR);
                    notifyDataSetChanged();
                    Toast.makeText(context, info.getName() + " 下载失败", Toast.LENGTH_SHORT).show();
                }));
    }

    /**
     * Writes the reply to savePath and returns true when the whole file arrived (false when paused).
     */
    private boolean save(DownInfo info, ResponseBody body, Object run) {
        long length = body.contentLength();
        // A server that ignores RANGE sends the whole file again, so writing starts over.
        long read = length == info.getCountLength() ? 0 : info.getReadLength();
        // On a fresh start the reply length becomes the full length, e.g. 2048 KB. On a resume,
        // countLength keeps the full length and read keeps the bytes already on disk.
        if (read == 0) info.setCountLength(length);
        File file = new File(info.getSavePath());
        file.getParentFile().mkdirs();
        try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // Cuts off anything past read, so a restart from 0 clears the old file before writing.
            out.setLength(read);
            out.seek(read);
            info.setReadLength(read);
            byte[] buffer = new byte[8192];
            long lastShown = 0;
            int n;
            // State and token are checked before each read, so a pause ends the loop at the next
            // chunk.
            while (info.getState() == DownState.DOWN && runs.get(info) == run && (n = in.read(buffer)) != -1) {
                synchronized (info) {
                    // Checked again under the lock, because a pause may have run between the read
                    // and this write.
                    if (runs.get(info) != run) break;
                    out.write(buffer, 0, n);
                    read += n;
                    info.setReadLength(read);
                }
                // Redraws at most about every 300 ms rather than once per 8 KB chunk.
                if (System.currentTimeMillis() - lastShown > 300) {
                    lastShown = System.currentTimeMillis();
                    mainHandler.post(this::notifyDataSetChanged);
                }
            }
            return info.getState() == DownState.DOWN;
        } catch (IOException e) {
            // Rethrown unchecked so the Rx error callback marks the entry ERROR.
            throw Exceptions.propagate(e);
        } finally {
            // Closes the reply even when the loop stopped early.
            body.close();
        }
    }

    private void open(DownInfo info) {
        File file = new File(info.getSavePath());
        String name = file.getName();
        // The type comes from the text after the last dot, lower-cased, so report.PDF gives pdf; a
        // name without a dot uses the whole name.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        try {
            // From Android N a file URI may not be handed to another app, so a content URI from
            // the app's FileProvider is used, with read access granted by the intent flag.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
            context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type == null ? "*/*" : type)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            // Covers both a missing viewer app and a FileProvider failure.
            Toast.makeText(context, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
