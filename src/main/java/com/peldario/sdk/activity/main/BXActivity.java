/*
 * Acts as the Unity host activity and sends its Android lifecycle, memory, configuration, intent,
 * result and key events to the BXSDKManager singleton, in most cases after the superclass handler.
 * onCreate makes the window full screen, keeps a static reference to the activity and registers it
 * in BXSDKUtils.factory. Send then passes key/value pairs to the Unity object "Notify_Sdk". An
 * exit request from showExitlog goes through myHandler to a confirmation dialog, and isOnExit
 * makes sure only one dialog is open. The permission flow calls createConfig once the permissions
 * are granted, or opens the app's settings page when the two required ones are missing.
 */
package com.peldario.sdk.activity.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.peldario.sdk.core.sdk.BXSDKManager;
import com.peldario.sdk.core.sdk.BXSDKUtils;
import com.peldario.sdk.core.sdk.delegate.NotifyClientFactory;
import com.peldario.sdk.core.tools.BXLogTools;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class BXActivity extends UnityPlayerActivity implements NotifyClientFactory {
	/**
	 * What code posted by showExitlog and matched in myHandler.
	 */
	private final static int MY_EXIT_APP = 0x00;
	/**
	 * Assigned in onCreate; the handler reads it when a message arrives, not when the handler is
	 * created.
	 */
	public static BXActivity instance;
	/**
	 * Separates this activity's own permission request from codes that onRequestPermissionsResult
	 * forwards to the SDK.
	 */
	private static final int REQUEST_PERMISSIONS_CODE = 100;
	private Handler myHandler;

	private List<String> mNeedRequestPMSList = new ArrayList<>();
	/**
	 * True while the exit dialog is open, so repeated showExitlog calls do not stack dialogs; the
	 * cancel button resets it.
	 */
	public boolean isOnExit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置为无标题、全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window features have to be requested before content is added, so this comes before
		// super.onCreate sets up the Unity view.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		// A Handler built with no Looper binds to the creating thread's looper, the main thread
		// here, so the dialog is built on the UI thread.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				BXLogTools.DebugLog("msg.what=" + msg.what);
				if (msg.what == MY_EXIT_APP) {
					if (!isOnExit)
						instance.showCheckDialog();
				}
			}
		};

		instance = this;

		// Registers this activity as the NotifyClientFactory, so calls made through
		// BXSDKUtils.factory reach Send.
		BXSDKUtils.factory = this;

		BXLogTools.DebugForceLog("on Create CreateConfig!!");
		BXSDKManager.getInstance().createConfig(this);
	}

	@Override
	public void Send(String key, String value) {
		BXLogTools.DebugForceLog("on UnityPlayer.UnitySendMessage factory!" + key + "|" + value);
		// The key is used as the Unity method name and the value as its one string argument.
		UnityPlayer.UnitySendMessage("Notify_Sdk", key, value);
	}

	/**
	 * Checks five permissions and collects the ones not granted. With none missing it calls
	 * createConfig; otherwise it requests them, and the answer comes back in
	 * onRequestPermissionsResult under REQUEST_PERMISSIONS_CODE.
	 */
	private void checkAndRequestPermissions() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
			mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED)
			mNeedRequestPMSList.add(Manifest.permission.WRITE_CALENDAR);
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
			mNeedRequestPMSList.add(Manifest.permission.READ_CONTACTS);

		if (mNeedRequestPMSList.size() == 0) {
			BXLogTools.DebugForceLog("on checkAndRequestPermissions CreateConfig!!");
			BXSDKManager.getInstance().createConfig(this);
		} else {
			// 某些权限未申请到，就会弹出框
			String[] permissions = new String[mNeedRequestPMSList.size()];
			mNeedRequestPMSList.toArray(permissions);
			ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS_CODE);
		}
	}

	/**
	 * Only READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE count; the other three requested
	 * permissions can be denied without blocking createConfig.
	 */
	private boolean hasNecessaryPMSGranted() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
			return true;
		else
			return false;
	}

	// Activity 销毁时，通知sdk
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BXSDKManager.getInstance().onDestroy();
	}

	// Activity如果暂停，通知sdk
	@Override
	protected void onPause() {
		super.onPause();
		BXSDKManager.getInstance().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		BXSDKManager.getInstance().onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		BXSDKManager.getInstance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		BXSDKManager.getInstance().onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		BXSDKManager.getInstance().onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		BXSDKManager.getInstance().onNewIntent(intent);
	}

	public void showCheckDialog() {
		isOnExit = true;
		// The dialog is not cancelable, so back or an outside tap cannot close it, and only a
		// button clears or keeps isOnExit.
		new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("是否退出游戏？").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						// Confirming finishes the activity, tells the Unity object "BXJoystick" to
						// run StatisticsExit, and calls the SDK's onDestroy directly.
						UnityPlayer.UnitySendMessage("BXJoystick", "StatisticsExit", "");
						BXSDKManager.getInstance().onDestroy();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isOnExit = false;
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BXSDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	@SuppressLint("Override")
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		switch (requestCode) {
		case REQUEST_PERMISSIONS_CODE:
			// Decides from the current permission state instead of grantResults, so a permission
			// granted before this request also counts.
			if (hasNecessaryPMSGranted()) {
				BXLogTools.DebugForceLog("on onRequestPermissionsResult CreateConfig!!");
				BXSDKManager.getInstance().createConfig(this);
			}
			else {
				// Example: if WRITE_EXTERNAL_STORAGE was denied, the user sees a toast and this
				// app's details settings page, and createConfig is not called on this path.
				Toast.makeText(this, "应用缺少游戏运行必须的READ_PHONE_STATE、WRITE_EXTERNAL_STORAGE两个权限！请点击\"应用权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
				
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS); 
				intent.setData(Uri.parse("package:" + getPackageName())); 
				startActivity(intent);
			}
			break;
		default:
			// Requests made by SDK code with other codes are sent back to it unchanged.
			BXSDKManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		BXSDKManager.getInstance().onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		BXSDKManager.getInstance().onTrimMemory(level);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		BXSDKManager.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		BXSDKManager.getInstance().onAttachedToWindow();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		BXSDKManager.getInstance().attachBaseContext(newBase);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the SDK returns true it has consumed the key, and the activity's default handling,
		// back included, is skipped.
		if (BXSDKManager.getInstance().onKeyDown(keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 以下为unity调用的方法
	 */
	public void vibrateControllers(String data){
		BXLogTools.DebugForceLog("vibrateControllers not Develop");
	}
	
	public void showExitlog() {
		// Unity can call this from outside the UI thread, so it posts a message instead of opening
		// the dialog directly.
		Message msg = new Message();
		msg.what = MY_EXIT_APP;
		myHandler.sendMessage(msg);
	}

	// Game Start!
	public void gameStartFinish(String msg) {
		// The msg argument is ignored.
		BXSDKManager.getInstance().startFinish();
	}

	public void handlerNotifyUnified(String json) {
		BXSDKManager.getInstance().handlerNotifyUnified(json);
	}
}
