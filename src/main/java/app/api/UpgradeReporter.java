/*
 * Reports an upgrade status string, together with device identity fields, to the UPGRADE_REPORT
 * URL resolved by AuthManager. Nothing is sent while that URL is empty, which is the case until
 * AuthManager.authInfo holds service data.
 */
package app.api;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.UpdateInfo;

import app.cast.DeviceInfo;
import app.cast.PlayerConstants2;
import strings.StringDecoder;

public final class UpgradeReporter
{
	public static final String logTag;
	public static UpdateInfo updateInfo;
	/**
	 * Exceptions thrown while building or enqueueing the request are caught, logged and signalled
	 * as message 61. Failures of the request itself go to VersionCallback with code 0.
	 */
	public final void reportStatus(String sm)
	{
		String url=AuthManager.getUrl(UrlType.UPGRADE_REPORT);
		if(url.isEmpty())
			return;

		try
		{

			OkGo.<String>post(url).
					removeHeader(StringDecoder.decode("","")).
					headers(StringDecoder.decode("",""),DeviceInfo.userAgent).
					tag(this).
					cacheMode(CacheMode.NO_CACHE).
					params(StringDecoder.decode("",""),DeviceInfo.macAddress).
					params(StringDecoder.decode("",""),PlayerConstants2.id2).
					params(StringDecoder.decode("",""),sm).
					params(StringDecoder.decode("",""),DeviceInfo.versionName).
					params(StringDecoder.decode("",""),DeviceInfo.serial).
					params(StringDecoder.decode("",""),DeviceInfo.channel).
					params(StringDecoder.decode("",""),DeviceInfo.firmware).
					execute(new VersionCallback(0));
		}
		catch (Exception e)
		{
			Log.i(logTag, StringDecoder.decode("",""));
			Spark.handler.sendEmptyMessage(61);
		}
	}
	static
	{
		logTag=StringDecoder.decode("","");
	}
}
