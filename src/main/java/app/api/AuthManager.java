/*
 * Authenticates the device against a remote service and turns the parsed reply into service URLs.
 * restoreSession picks stored credentials from preferences or from a properties file, then calls
 * requestConfig. requestConfig posts account, device and build fields to the AUTH URL, or to
 * AUTH_BACKUP when retryCount is 1. handleResponse parses a reply string into the static authInfo,
 * which getUrl and appendToken read. Results are signalled by posting numeric messages to
 * Spark.handler.
 */
package app.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ctv.bin.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.UUID;

import org.bitspark.android.Spark;
import org.bitspark.android.Utils;
import org.bitspark.android.beans.AuthInfo;
import org.bitspark.android.utils.AppUtils;
import org.bitspark.android.utils.LogFileUtils;

import app.cast.DeviceInfo;
import app.cast.PlayerConstants;
import app.cast.PlayerConstants2;
import app.device.DeviceIds;
import strings.StringDecoder;
import app.util.ListUtils;

public final class AuthManager
{
	public static final String logTag=StringDecoder.decode("","");
	public static long lastRequestTime=0;
	/**
	 * Shared by all instances and, through getUrl, by UpgradeReporter. It is null until
	 * handleResponse parses a reply, so until then getUrl returns an empty string for every type
	 * except AUTH, REGISTER and AUTH_BACKUP.
	 */
	public static AuthInfo authInfo;

	/**
	 * Per-instance attempt counter. restoreSession resets it to 0 before each requestConfig, and a
	 * value of 1 makes requestConfig use the backup auth URL.
	 */
	public int retryCount;
	public final Context context;

	public AuthManager(Context c)
	{
		this.context=c;
		this.retryCount=0;
	}

	/**
	 * Returns u unchanged while no token is known. Once a token exists, a null or empty u yields
	 * an empty string, and any other u gets a separator plus the token appended.
	 */
	public static String appendToken(String u)
	{
		if(authInfo==null || authInfo.service==null || authInfo.service.token==null)
			return u;
		if(u==null ||  u.isEmpty())
			return "";
		return u.indexOf(StringDecoder.decode("",""))>0?ListUtils.newBuilder(u).append(StringDecoder.decode("","")).append(authInfo.service.token).toString():ListUtils.newBuilder(u).append(StringDecoder.decode("","")).append(authInfo.service.token).toString();
	}
	public static String  getUrl(UrlType ut)
	{
		String url="";
		if( (authInfo==null||authInfo.service==null)&& ut!=UrlType.AUTH&& ut!=UrlType.REGISTER && ut!=UrlType.AUTH_BACKUP )
			return url;

		// cases follow the declaration order of UrlType
		switch (ut.ordinal())
		{
			case 0:
				url=PlayerConstants2.sourceTitle;
				break;
			case 1:
				url=PlayerConstants2.sourceUrl ;
				break;
			case 2:
				url=authInfo.service.auth_url	;
				break;
			case 3:
				url=authInfo.service.brand_url	;
				break;
			case 4:
				url=appendToken(authInfo.service.ch_aggr_url)	;
				break;
			case 5:
				url=appendToken(authInfo.service.vod_url)	;
				break;
			case 6:
				url=appendToken(authInfo.service.epg_url)	;
				break;
			case 7:
				url=PlayerConstants2.upgradeUrl;
				break;
			case 8:
				url=PlayerConstants2.messageUrl;
				break;
			case 9:
				url=appendToken(authInfo.service.vod_tag_url)	;
				break;
			case 10:
				url=authInfo.service.vod_search_url	;
				break;
			case 11:
				url=authInfo.service.vod_tag_url	;
				break;
			case 12:
				url=PlayerConstants2.eventUrl;
				break;
			case 13:
				url=appendToken(authInfo.service.wsguard_url);
				break;
			case 14:
				url=PlayerConstants2.sourceTitle;
				break;
			default:
				break;
		}
		// A nonzero integer stored under this key is spliced into the URL through replaceFirst,
		// which treats its first argument as a regex. With the default 0 the URL is returned as
		// built.
		int sw=AppUtils.getInt(0, StringDecoder.decode("",""));
		if(sw!=0)
			url=url.replaceFirst(StringDecoder.decode("",""),StringDecoder.decode("","")+sw+StringDecoder.decode("",""));

		return url;
	}

	/**
	 * Logs the current count before incrementing it, so the first call logs 0 and leaves
	 * retryCount at 1.
	 */
	public static void  logAttempt(AuthManager am,String str)
	{
		Log.i(logTag,StringDecoder.decode("","")+str+StringDecoder.decode("","")+am.retryCount);
		am.retryCount++;
	}
	/**
	 * True only after exactly one logged attempt, and only if a backup auth URL resolves to a
	 * non-empty string. That count of 1 is the same one at which requestConfig switches to
	 * AUTH_BACKUP.
	 */
	public static boolean isSingleAttemptReady(AuthManager am)
	{
		boolean b=am.retryCount==1&&!TextUtils.isEmpty(getUrl(UrlType.AUTH_BACKUP));
		Log.i(logTag,StringDecoder.decode("","")+am.retryCount+" "+b);
		return b;
	}

	/**
	 * Chooses the client id in order: the stored value, then the MAC address, which is stored even
	 * if empty, then a random UUID fragment, which is also stored. Later calls therefore reuse the
	 * same id.
	 */
	public final void registerClient()
	{
		String clientId= AppUtils.getString(PlayerConstants.stringThree,"");//获得唯一id
		if(clientId.equals(""))
			AppUtils.putString(PlayerConstants.stringThree, clientId= DeviceInfo.macAddress);
		if(clientId.equals(""))
		{
			UUID uuid = UUID.randomUUID();
			String uid = uuid.toString();
			System.out.println(uid);
			//格式化成12位
			clientId=uid.replace(StringDecoder.decode("",""), "").substring(0, 12).toUpperCase();
			AppUtils.putString(PlayerConstants.stringThree,clientId);
		}
		Log.i(logTag,ListUtils.concat("", "", new StringBuilder(), clientId));
		// The reply is handled by VersionCallback with code 1. NO_CACHE means a failed
		// registration is never answered from the cache.
		OkGo.<String>post(getUrl(UrlType.REGISTER)).
				params(StringDecoder.decode("",""),clientId).
				tag(this).cacheMode(CacheMode.NO_CACHE).execute(new VersionCallback(1));
	}
	/**
	 * Runs only while PlayerConstants2.isLive is set and a log path exists. Tagging the upload
	 * with am means requestConfig's cancelTag on that manager also cancels it.
	 */
	public static void uploadLogFile(AuthManager am,String reason)
	{
		if(!PlayerConstants2.isLive)
			return;
		String logPath= LogFileUtils.getLogPath();
		if(logPath==null)return;
		Log.i(logTag,StringDecoder.decode("","").concat(logPath));
		String fn=StringDecoder.decode("","")+reason
				+StringDecoder.decode("","")+DeviceInfo.macAddress
				+StringDecoder.decode("","");
		OkGo.<String>post("").
				tag(am).
				headers(StringDecoder.decode("",""),fn).
				upFile(new File(logPath)).
				execute(new VersionCallback(2)
				);

	}
	/**
	 * Credentials are tried in this order: mode 2 with a stored client id, mode 1 with a stored
	 * account, then a properties file in app-private storage. Values read from that file switch
	 * the stored mode to 1. If the file is missing, requestConfig is still called and applies its
	 * own mode check. A file lacking either value, or a read error, ends in message 10.
	 */
	public  final  void restoreSession()
	{
		if( AppUtils.getInt(0, PlayerConstants.stringTwo) == 2 && !AppUtils.getString(PlayerConstants.stringThree, "").equals("") )
		{
			retryCount = 0;
			requestConfig();
			return;
		}

		if(AppUtils.getInt(0, PlayerConstants.stringTwo) == 1)
		{
			if(!AppUtils.getString( PlayerConstants.stringFive, "").equals(""))
			{
				retryCount = 0;
				requestConfig();
				return;
			}
		}
		String ac="";
		String pwd="";
		Log.i(logTag,StringDecoder.decode("",""));
		Properties ppt = new Properties();
		try
		{
			if(context.getFileStreamPath(StringDecoder.decode("","")).exists())
			{
				FileInputStream fin = context.openFileInput(StringDecoder.decode("",""));
				ppt.load(fin);
				fin.close();
				if(ppt.getProperty(StringDecoder.decode("","")) != null)
				{
					ac = ppt.getProperty(StringDecoder.decode("",""));
					// Values of 16 or more characters are passed through Utils.enc with mode 0;
					// shorter ones are used exactly as stored.
					if(ac.length()>=16)
						ac = Utils.enc(0, ac);
				}
				if(ppt.getProperty(StringDecoder.decode("","")) != null)
				{
					pwd = ppt.getProperty(StringDecoder.decode("",""));
					if(pwd.length()>=16)
						pwd = Utils.enc(0, pwd);
				}
				if ((!ac.equals(""))&&(!pwd.equals("")))
				{
					Log.i(logTag,StringDecoder.decode("","")  + ac);
					AppUtils.putInt(1, PlayerConstants.stringTwo);
					AppUtils.putString(PlayerConstants.stringFive, ac);
					AppUtils.putString(PlayerConstants.stringSix, pwd);
					retryCount = 0;
					requestConfig();
					return;
				}
			}
			else
			{
				retryCount = 0;
				requestConfig();
				return;
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			Log.i(logTag,StringDecoder.decode("","") );
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		Spark.handler.sendEmptyMessage(10);
	}

	/**
	 * Code 0 posts message 15 and leaves the code stored. Any other code, or a null parse, removes
	 * the stored code, shows a message and posts message 10. Codes -11 and -10 show localized
	 * account and password errors. Other codes show the server result text with the code and cb.
	 */
	public static void handleResponse(AuthManager am,String str, int cb)
	{

		try
		{
			// Clears any previous code first, so a parse that throws leaves no stale code stored.
			AppUtils.remove(PlayerConstants.stringOne);
			authInfo = JSON.parseObject(str, AuthInfo.class);
			if(authInfo != null)
			{
				AppUtils.putInt( authInfo.code, PlayerConstants.stringOne);
				if(authInfo.code == 0)
				{
					Spark.handler.sendEmptyMessage(15);
					return;
				}
				if(authInfo.code == -11)
				{
					Spark.showMessage(1, am.context.getString(R.string.no_such_accout_err));
				}else if(authInfo.code == -10)
				{
					Spark.showMessage(1, am.context.getString(R.string.password_err));
				}else
				{
					Spark.showMessage(1, authInfo.result + StringDecoder.decode("","") + authInfo.code + StringDecoder.decode("","") + cb);
				}
			}else
				Spark.showMessage(0, "" + StringDecoder.decode("","") + cb);

			AppUtils.remove(PlayerConstants.stringOne);
			Spark.handler.sendEmptyMessage( 10);
		}
		catch (Exception e)
		{
			Log.i(logTag,StringDecoder.decode("",""));
			Spark.showMessage(1, StringDecoder.decode("","") + cb);
			Spark.handler.sendEmptyMessage( 10);
		}
	}
	/**
	 * Stops with message 10 unless the stored mode is 1 or 2. Otherwise it builds the form from
	 * the stored account and password plus device and build fields, and registers a non-empty
	 * account as the crash-report user id.
	 */
	public final void requestConfig()
	{
		HttpParams hp=new HttpParams();
		hp.put(StringDecoder.decode("",""),StringDecoder.decode("",""));
		int sw= AppUtils.getInt(0, PlayerConstants.stringTwo);
		if(sw != 2 && sw != 1)
		{
			Spark.handler.sendEmptyMessage(10);
			return;
		}
		String no= AppUtils.getString(PlayerConstants.stringFive,"");
		if(!no.isEmpty())
			CrashReport.setUserId(this.context,no);
		hp.put(StringDecoder.decode("",""), no);
		hp.put(StringDecoder.decode("",""), AppUtils.getString( PlayerConstants.stringSix,""));
		hp.put(StringDecoder.decode("",""),DeviceIds.getDeviceId(this.context));
		hp.put(StringDecoder.decode("",""),DeviceInfo.macAddress);
		hp.put(StringDecoder.decode("",""),DeviceInfo.androidId);
		hp.put(StringDecoder.decode("",""),DeviceInfo.versionName);
		hp.put(StringDecoder.decode("",""),Build.BRAND  );//厂商
		hp.put(StringDecoder.decode("",""),Build.PRODUCT );//产品
		hp.put(StringDecoder.decode("",""),Build.BOARD );//主板名
		hp.put(StringDecoder.decode("",""),Build.CPU_ABI);//CPU指令集1
		int p=AppUtils.getInt(0,StringDecoder.decode("",""));
		hp.put(StringDecoder.decode("",""),p );
		hp.put(StringDecoder.decode("",""),Build.DISPLAY);
		hp.put(StringDecoder.decode("",""),Build.MODEL);
		hp.put(StringDecoder.decode("",""),Build.VERSION.RELEASE);
		String url = getUrl( UrlType.AUTH);
		// A count of 1 selects the backup URL; every other count uses the primary one.
		if(retryCount == 1)
			url = getUrl( UrlType.AUTH_BACKUP );
		Log.i(logTag, StringDecoder.decode("",   "") + retryCount +
				StringDecoder.decode("","")+ url +
				StringDecoder.decode("","")+ AppUtils.getString(PlayerConstants.stringFive,"")
		);
		// Cancels this instance's pending requests, including log uploads tagged with it, so only
		// the newest auth request is in flight.
		OkGo.getInstance().cancelTag(this);

		// If the network request fails, OkGo falls back to a cached reply up to three days old
		// (3*24*3600*1000 = 259,200,000 ms). The cache key combines the URL and the account, so
		// each endpoint and account pair has its own cached reply. Results go to ResponseCallback
		// with code 1.
		OkGo.<String>post(url).
				removeHeader(StringDecoder.decode("","")).
				headers(StringDecoder.decode("",""),DeviceInfo.userAgent).
				params(hp).
				tag(this).
				cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).
				cacheTime(3*24*3600*1000).
				cacheKey(StringDecoder.decode("","")+url+StringDecoder.decode("","")+ AppUtils.getString(PlayerConstants.stringFive, "")).execute(new ResponseCallback(1,this));
	}
}
