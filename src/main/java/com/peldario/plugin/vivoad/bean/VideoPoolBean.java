/*
 * Wraps one vivo rewarded video ad through its load and show cycle. initVideo builds the ad for a
 * placement id and starts loading it, and showRewardVideo either shows it at once or sets
 * auto-play so the load callback shows it later. Every terminal listener callback clears mVideoAD,
 * which makes isDirty report true so the caller knows to re-init. Results go to adHandle only
 * after showRewardVideo has set isPlayNotif, so a preload that fails quietly reports nothing.
 */
package com.peldario.plugin.vivoad.bean;

import android.app.Activity;

import com.peldario.plugin.vivoad.BXVivoAdSdk;
import com.peldario.sdk.core.tools.BXLogTools;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

public class VideoPoolBean {

	private BXVivoAdSdk adHandle;
	private boolean isAutoPlayVideo;
	private VivoVideoAd mVideoAD;
	/**
	 * Set only by showRewardVideo; until then the listener callbacks only log and clear state.
	 */
	private boolean isPlayNotif = false;
	/**
	 * True only between onAdLoad and the next initVideo; showRewardVideo needs it together with a
	 * non-null mVideoAD before showing.
	 */
	public boolean isAwardLoadSuccess;
	private Activity activity;
	public int poolId;
	private String posId;

	/**
	 * True before initVideo and after any failure or close callback has dropped the ad.
	 */
	public boolean isDirty() {
		return mVideoAD == null;
	}

	public void initVideo(final int poolId, String posId, Activity act, BXVivoAdSdk handle, boolean autoPlay) {
		this.adHandle = handle;
		this.activity = act;
		this.poolId = poolId;
		this.isAutoPlayVideo = autoPlay;
		// Reset so a reused bean does not report outcomes of a new preload to Unity before it is
		// asked to show.
		this.isPlayNotif = false;
		this.posId = posId;
		BXLogTools.DebugLog("创建视频:" + posId);
		
		VideoAdParams.Builder builder = new VideoAdParams.Builder(this.posId);
		// Cleared before the new ad is built so a stale true from an earlier ad cannot let
		// showRewardVideo show one that has not loaded.
		isAwardLoadSuccess = false;
		mVideoAD = new VivoVideoAd(this.activity, builder.build(), new VideoAdListener() {
			@Override
			public void onAdLoad() {
				isAwardLoadSuccess = true;
				BXLogTools.DebugLog("vivoad video loaded");
				// Covers a show request that came before loading finished, or an ad that was
				// created with autoPlay true.
				if (isAutoPlayVideo)
					mVideoAD.showAd(activity);
			}

			@Override
			public void onAdFailed(String errCode) {
				BXLogTools.DebugLog("请求广告失败、不展示播放视频|" + errCode);
				mVideoAD = null;
				if (isPlayNotif)
					adHandle.notifyAwardVideoUnitySdk("23001", 0, "请求广告失败、不展示播放视频");
			}
			
			@Override
			public void onRequestLimit() {
				BXLogTools.DebugLog("vivoad video onRequestLimit");
				if (isPlayNotif)
					adHandle.notifyAwardVideoUnitySdk("23001", 0, "广告请求受限");
				mVideoAD = null;
			}
			
			@Override
			public void onVideoClose(int position) {
				BXLogTools.DebugLog("vivoad video onVideoClose|" + position);
				if (isPlayNotif)
					adHandle.notifyAwardVideoUnitySdk("23001", 0, "完全观看才能获得奖励！");
				// A close before completion reports 0, while onVideoCloseAfterComplete reports 1.
				mVideoAD = null;
			}
			
			@Override
			public void onVideoCloseAfterComplete() {
				BXLogTools.DebugLog("vivoad video onVideoCloseAfterComplete");
				if (isPlayNotif)
					adHandle.notifyAwardVideoUnitySdk("23001", 1);
				mVideoAD = null;
			}
			
			@Override
			public void onVideoCompletion() {
				BXLogTools.DebugLog("vivoad video onVideoCompletion");
			}
			
			@Override
			public void onVideoError(String errCode) {
				BXLogTools.DebugLog("vivoad video onVideoError|" + errCode);
				if (isPlayNotif)
					adHandle.notifyAwardVideoUnitySdk("23001", 0, "视频播放错误");
				mVideoAD = null;
			}
			
			@Override
			public void onVideoStart() {
				BXLogTools.DebugLog("vivoad video onVideoStart");
			}

			@Override
			public void onFrequency() {
				BXLogTools.DebugLog("vivoad video onFrequency");
				if (isPlayNotif)
					adHandle.notifyAwardVideoUnitySdk("23001", 0, "广告请求太频繁");
				mVideoAD = null;
			}

			@Override
			public void onNetError(String errCode) {
				BXLogTools.DebugLog("vivoad video onNetError|" + errCode);
				if (isPlayNotif)
					adHandle.notifyAwardVideoUnitySdk("23001", 0, "网络错误");
				mVideoAD = null;
			}
		});
		// Loading starts only after the listener is attached; its outcome arrives through the
		// callbacks above.
		mVideoAD.loadAd();
		BXLogTools.DebugLog("vivoad video init");
	}

	public void showRewardVideo() {
		this.isAutoPlayVideo = false;
		this.isPlayNotif = true;

		// Example: called before onAdLoad, the flag is false, so isAutoPlayVideo becomes true and
		// onAdLoad then shows the ad and reports through isPlayNotif.
		if (mVideoAD != null && isAwardLoadSuccess) {
			mVideoAD.showAd(activity);
			BXLogTools.DebugLog("vivoad video show");
		}
		else
			this.isAutoPlayVideo = true;
	}
}
