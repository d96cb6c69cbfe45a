/*
 * Plays a frame animation by hand. animateRawManuallyFromXML parses an animation-list resource
 * into (drawable id, duration) pairs, then showFrame sets one image and posts the next step on a
 * main-thread Handler after that frame's duration. The running flag is shared by the posted steps,
 * by stop and by the final frame: clearing it, or removing the posted callbacks, ends the chain.
 */
package com.rensarel.szcrm.utils;

import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐帧动画：读取 animation-list 资源中的每一帧，按时长依次设置到 ImageView 上，
 * 每次只加载当前一帧，避免 AnimationDrawable 一次解码全部图片。oneshot 为 false 时循环播放。
 */
public class MyAnimationDrawable {

    private static final String NS = "http://schemas.android.com/apk/res/android";
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each entry is {drawable resource id, duration in ms}; a missing drawable attribute gives 0
     * and a missing duration gives 100.
     */
    private final List<int[]> frames = new ArrayList<>();
    private boolean oneShot;
    private boolean running;

    /**
     * @param resId      animation-list 资源
     * @param onStart    开始时执行，可为 null
     * @param onComplete 只播一次的动画结束时执行，可为 null
     */
    public void animateRawManuallyFromXML(int resId, ImageView imageView, Runnable onStart, Runnable onComplete) {
        // The same list is reused by every call, so earlier frames are dropped before parsing.
        frames.clear();
        try (XmlResourceParser parser = imageView.getContext().getResources().getXml(resId)) {
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) continue;
                if ("animation-list".equals(parser.getName())) oneShot = parser.getAttributeBooleanValue(NS, "oneshot", false);
                else if ("item".equals(parser.getName()))
                    frames.add(new int[]{parser.getAttributeResourceValue(NS, "drawable", 0), parser.getAttributeIntValue(NS, "duration", 100)});
            }
        } catch (Exception e) {
            // Parse errors are only logged; frames read before the error are still played.
            e.printStackTrace();
        }
        // With no frames nothing starts and onStart is not called.
        if (frames.isEmpty()) return;
        running = true;
        if (onStart != null) onStart.run();
        showFrame(imageView, 0, onComplete);
    }

    private void showFrame(final ImageView imageView, final int index, final Runnable onComplete) {
        // Checked at each step, so a stop() between posts ends the chain.
        if (!running) return;
        int[] frame = frames.get(index);
        imageView.setImageResource(frame[0]);
        handler.postDelayed(() -> {
            // After the last frame it loops back to index 0 unless oneshot is set; with oneshot it
            // clears running and runs onComplete once. For example, three 100 ms frames with
            // oneshot show images at 0, 100 and 200 ms, and onComplete runs at 300 ms.
            if (index + 1 < frames.size()) showFrame(imageView, index + 1, onComplete);
            else if (!oneShot) showFrame(imageView, 0, onComplete);
            else {
                running = false;
                if (onComplete != null) onComplete.run();
            }
        }, frame[1]);
    }

    public void stop() {
        running = false;
        // Removes every pending post on this Handler, so no further frame is shown.
        handler.removeCallbacksAndMessages(null);
    }
}
