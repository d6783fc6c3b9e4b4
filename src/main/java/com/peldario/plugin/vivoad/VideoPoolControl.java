/*
 * Keeps a pool of VideoPoolBean entries keyed by increasing ids. The constructor adds one entry
 * and starts a background thread. About every 31 seconds that thread drops dirty entries and adds
 * another one while fewer than 6 remain. spawn hands out the first loaded entry or creates a new
 * one. spawn, IsVideoPrepare and checkCreatePool are synchronized on this object because the timer
 * thread and callers share the map.
 */
package com.peldario.plugin.vivoad;

import android.app.Activity;

import com.peldario.plugin.vivoad.bean.VideoPoolBean;
import com.peldario.sdk.core.tools.BXLogTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPoolControl{

    private Map<Integer, VideoPoolBean> maps = new HashMap<>();
    private static final int MAX_POOL = 6;
    /**
     * Static, so ids stay unique across instances in the same process.
     */
    private static int poolIdCount = 0;
    private Activity activity;
    private BXVivoAdSdk handle;
    private String videoId;
    private long lastTime = 0;
    private static final int autoCreateTimeSecond = 61;

    public VideoPoolControl(Activity activity, String videoId, BXVivoAdSdk vivoSdk) {
        this.activity = activity;
        this.videoId = videoId;
        this.handle = vivoSdk;
        addPool();
        RunTime();
    }

    private void clearDirty() {
        List<Integer> deleteList = new ArrayList<>();
        // Keys are collected first and removed afterwards, because removing while iterating
        // entrySet would throw ConcurrentModificationException.
        for (Map.Entry<Integer, VideoPoolBean> entry : maps.entrySet()) {
            if (entry.getValue().isDirty()) {
                deleteList.add(entry.getKey());
            }
        }
        BXLogTools.DebugLog("清除脏视频数据个数:" + deleteList.size());
        for (int i = 0; i < deleteList.size(); i++) {
            maps.remove(deleteList.get(i));
        }
    }

    public void playVideo() {
        spawn().showRewardVideo();
    }

    public synchronized boolean IsVideoPrepare() {
        boolean isPrepare = false;
        for (Map.Entry<Integer, VideoPoolBean> entry : maps.entrySet()) {
            if (entry.getValue().isAwardLoadSuccess) {
                isPrepare = true;
                break;
            }
        }
        return isPrepare;
    }

    private synchronized VideoPoolBean spawn() {
        clearDirty();
        for (Map.Entry<Integer, VideoPoolBean> entry : maps.entrySet()) {
            VideoPoolBean b = entry.getValue();
            // HashMap order decides which loaded entry is returned. When none has loaded, a new
            // entry that is still loading is returned.
            if (b.isAwardLoadSuccess) {
                return b;
            }
        }
        return addPool();
    }

    private VideoPoolBean addPool() {


        VideoPoolBean b = new VideoPoolBean();
        b.initVideo(poolIdCount, videoId, activity, handle, false);
        maps.put(poolIdCount, b);
        BXLogTools.DebugLog("视频池大小:" + maps.size());
        poolIdCount++;
        return b;
    }

    private synchronized void checkCreatePool() {
        clearDirty();
        // The cap of 6 applies only to the timer path. addPool from spawn is not capped.
        if (maps.size() >= MAX_POOL) {//不至于把池子塞满
            return;
        }
        addPool();
    }


    private void RunTime() {
        lastTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    long time = System.currentTimeMillis();

                    // autoCreateTimeSecond / 2 is 30 in integer math, and the elapsed time is cut
                    // to whole seconds, so a new entry is tried once at least 31 seconds have
                    // passed. The loop checks once per second and has no exit condition.
                    if ((time - lastTime) / 1000 > autoCreateTimeSecond / 2) {
                        //创建
                        BXLogTools.DebugLog("时间超过" + (autoCreateTimeSecond / 2) + "秒，主动创建一个");
                        checkCreatePool();
                        lastTime = time;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

}
