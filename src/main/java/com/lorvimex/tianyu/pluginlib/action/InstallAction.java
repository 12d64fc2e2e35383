package com.lorvimex.tianyu.pluginlib.action;

import android.text.TextUtils;

import com.lorvimex.tianyu.pluginlib.InstallListener;
import com.lorvimex.tianyu.pluginlib.PluginLiteInfo;
import com.lorvimex.tianyu.pluginlib.TYPlugin;
import com.lorvimex.tianyu.pluginlib.util.FileUtils;
import com.lorvimex.tianyu.pluginlib.util.PluginLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 安装动作处理类。运行在调用者所在线程上，不切线程。
 */
public class InstallAction implements Runnable {
	private static final String TAG = InstallAction.class.getName();
	
	InstallListener listener;
	String path;
	String saveDirPath;
	
	public InstallAction(String pathWithScheme, String savePath, InstallListener listener) {
		this.path = pathWithScheme;
		this.listener = listener;
		this.saveDirPath = savePath;
	}
	
	@Override
	public void run() {
		// The listener is told exactly once per run: success returns early, and every other path,
		// including an empty source, falls through to the failure call.
		if(!TextUtils.isEmpty(path)) {
			String pluginApkFullPath = doInstall(path);
			PluginLog.installLog(TAG, "install apk path : " + pluginApkFullPath);
			
			if(!TextUtils.isEmpty(pluginApkFullPath)) {
				// Only path is filled in; packageName stays null.
				PluginLiteInfo info = new PluginLiteInfo();			
				info.path = pluginApkFullPath;
				listener.onPackageInstalled(info);
				return;
			}
		}
		listener.onPackageInstallFail("加载失败");
	}
	
	String doInstall(String srcPathWithScheme) {
		if(srcPathWithScheme == null) {
			return null;
		}
		
		if(srcPathWithScheme.startsWith("assets://")) {
			InputStream is = null;
			String filename = srcPathWithScheme.substring("assets://".length());
			
			try {
				is = TYPlugin.getApplicationContext().getAssets().open(filename);
				return doInstallFromAssets(is, srcPathWithScheme);
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				// The stream is opened and closed here; doInstallFromAssets only reads from it.
				FileUtils.closeQuietly(is);
			}
		} else if(srcPathWithScheme.startsWith("file://")) {
			String filename = srcPathWithScheme.substring("file://".length());
			
			File file = new File(filename);
			if(!file.exists()){
				return null;
			}
			
			File saveFile = new File(saveDirPath,"plugin.apk");
			if(!saveFile.getParentFile().exists()){
				// mkdir creates only the last directory level, so the save directory's parent must
				// already exist.
				saveFile.getParentFile().mkdir();
			}
			// Any earlier plugin.apk is deleted so the new file can take the same name, which both
			// branches use.
			if(saveFile.exists()) {
				saveFile.delete();
			}
			// The source file is moved, not copied. A move that fails (another storage volume, a
			// save dir that could not be made) is an install failure.
			if(!file.renameTo(saveFile)) {
				return null;
			}
			return saveFile.getAbsolutePath();
		}

		return null;
	}

	String doInstallFromAssets(InputStream is, String srcPathWithScheme){
    	if(is == null || srcPathWithScheme == null) {
    		PluginLog.installLog(TAG, "doInstall : srcPathWithScheme or InputStream is null and just return!");
    		return null;
    	}

    	if(srcPathWithScheme.startsWith("assets://")) {
    		// Copying to a temp file named by the current millisecond time first means a partial
    		// copy never sits at plugin.apk.
    		File tempFile = new File(TYPlugin.getApplicationContext().getCacheDir(), System.currentTimeMillis() + ".tmp");   		
			boolean isCopySuccess = FileUtils.copyToFile(is, tempFile);
			PluginLog.installLog(TAG, "doInstall copy result :" + isCopySuccess);
			if(!isCopySuccess) {
				tempFile.delete();
				return null;
			}
			
			File pluginApkFile = new File(saveDirPath,"plugin.apk");
			if(!pluginApkFile.getParentFile().exists()){
				pluginApkFile.getParentFile().mkdir();
			}
			if(pluginApkFile.exists()) {
				pluginApkFile.delete();
			}
			// A failed rename would leave the temp file in the cache, so it is deleted here just
			// as after a failed copy.
			if(!tempFile.renameTo(pluginApkFile)) {
				tempFile.delete();
				return null;
			}
			return pluginApkFile.getAbsolutePath();
    	}
    	
    	return null;
	}
}
