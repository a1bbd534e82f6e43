/*
 * Gathers device and app facts once, from the Spark activity passed to the constructor, into
 * static fields that the rest of the app reads. The static initializer sets defaults, and these
 * hold until the constructor runs. The constructor fills in locale, package, a persistent device
 * UUID, version info, the user agent, display metrics, OS version, a scaled thread count, a
 * normalized MAC address and the playback fetch state. Spark.displayMetrics must already be set,
 * because it is read without a null check. The device UUID is shared through DeviceIdHolder and is
 * created at most once per process.
 */
package app.cast;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ctv.bin.R;
import com.tencent.mars.xlog.Log;

import app.device.DeviceIds;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.UUID;

import org.bitspark.android.Spark;
import org.bitspark.android.utils.AppUtils;
import org.bitspark.android.utils.DeviceIdHolder;
import strings.StringDecoder;

public final class DeviceInfo {
    public static int width;
    public static int height;
    public static float density;
    public static String appName;
    public static String userAgent;
    public static String packageName;
    public static String osVersion;
    public static int sdkVersion;
    public static int versionCode;
    public static int threadCount;
    public static final String currentProgramKey = "currentProgram";
    public static final String nextProgramKey = "nextProgram";
    public static String versionName;
    public static String macAddress;
    public static PlaybackState fetchState;
    public static String language;
    public static String country;
    public static final String TAG;
    public static final String SUB_TAG;
    public static String androidId = "";
    public static String serial = Build.SERIAL;
    public static String firmware = Build.DISPLAY;
    public static String channel = "";
    public final Spark mActivity;

    static {
        StringDecoder.decode("", "");
        packageName = StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        osVersion = "";
        sdkVersion = 0;
        versionCode = 1;
        // This is the base value. When the command output below does not parse to a positive
        // number, the constructor multiplies it by the processor count, so 4 cores give 6000000.
        threadCount = 1500000;
        versionName = "";
        macAddress = "";
        // This stays ENABLED unless the saved mode read at the end of the constructor is 0.
        fetchState = PlaybackState.ENABLED;
        language = "";
        country = "";
        TAG = StringDecoder.decode("", "");
        SUB_TAG = StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    public DeviceInfo(Spark spark) {
        this.mActivity = spark;
        String tag = StringDecoder.decode("", "");
        String message = StringDecoder.decode("", "");
        Log.i(tag, message);
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // On API 24 and above, the first entry of the user's preferred-locale list is used. Older
        // releases fall back to the default locale.
        Locale locale = Build.VERSION.SDK_INT >= 24
                ? LocaleList.getDefault().get(0)
                : Locale.getDefault();
        language = locale.getLanguage();
        country = locale.getCountry();
        Log.i(StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + language + StringDecoder.decode("", "") + country);
        Log.i(StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + Build.MODEL + StringDecoder.decode("", "") + Build.BOARD);
        packageName = spark.getPackageName().toString();
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + packageName);
        Object obj = DeviceIdHolder.deviceId;
        // Double-checked locking on DeviceIdHolder.class. The inner check stops a second thread
        // that waited on the lock from making a second id.
        if (DeviceIdHolder.deviceId == null) {
            synchronized (DeviceIdHolder.class) {
                if (DeviceIdHolder.deviceId == null) {
                    // A UUID stored in private preferences is reused, so the id stays the same
                    // across launches. UUID.fromString sits outside the try below, so a malformed
                    // stored value throws out of the constructor.
                    SharedPreferences sharedPreferences = spark.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
                    String string = sharedPreferences.getString(StringDecoder.decode("", ""), null);
                    if (string != null) {
                        DeviceIdHolder.deviceId = UUID.fromString(string);
                    } else {
                        String secureId = Settings.Secure.getString(spark.getContentResolver(),
                                StringDecoder.decode("", ""));
                        try {
                            // If the secure setting differs from the decoded string, a name-based
                            // UUID is made from its bytes. Otherwise the telephony id is used, or
                            // a random UUID when that is null. If secureId is null, equals returns
                            // false and getBytes throws; the catch then gives a random UUID.
                            if (!StringDecoder.decode("", "").equals(secureId)) {
                                DeviceIdHolder.deviceId = UUID.nameUUIDFromBytes(
                                        secureId.getBytes(StringDecoder.decode("", "")));
                            } else {
                                String telephonyId = ((TelephonyManager) spark.getSystemService(
                                        StringDecoder.decode("", ""))).getDeviceId();
                                DeviceIdHolder.deviceId = telephonyId != null
                                        ? UUID.nameUUIDFromBytes(telephonyId.getBytes(StringDecoder.decode("", "")))
                                        : UUID.randomUUID();
                            }
                            // commit() writes synchronously, so the next launch takes the
                            // stored-value branch. A random UUID made in the catch block is not
                            // saved, so a later launch computes the id again.
                            sharedPreferences.edit().putString(StringDecoder.decode("", ""),
                                    DeviceIdHolder.deviceId.toString()).commit();
                        } catch (Exception e) {
                            DeviceIdHolder.deviceId = UUID.randomUUID();
                        }
                    }
                }
            }
        }
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + DeviceIdHolder.deviceId.toString());
        // androidId is read on its own each time and does not depend on the cached device UUID.
        androidId = Settings.Secure.getString(spark.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // If the package lookup fails, versionName keeps its previous value, the empty-string
            // default on first run. versionCode below keeps 1 in the same way.
            versionName = spark.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + versionName);
        try {
            versionCode = mActivity.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e3) {
            e3.printStackTrace();
        }
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + versionCode);
        appName = mActivity.getString(R.string.app_name);
        String id = DeviceIds.getDeviceId(spark);
        // The user agent is built by filling a decoded format string with the app name, version
        // name, OS release, model and the id from DeviceIds, in that order.
        userAgent = String.format(StringDecoder.decode("", ""),
                new Object[]{appName, versionName, Build.VERSION.RELEASE, Build.MODEL, id});
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + userAgent);
        // This dereferences Spark.displayMetrics directly, so the activity must set it before
        // constructing DeviceInfo.
        DisplayMetrics metrics = Spark.displayMetrics;
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        density = metrics.density;
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + width);
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + height);
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + density);
        if (Locale.getDefault().getLanguage().indexOf(StringDecoder.decode("", "")) != -1) {
            StringDecoder.decode("", "");
        }
        osVersion = Build.VERSION.RELEASE;
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + osVersion);
        sdkVersion = Build.VERSION.SDK_INT;
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + sdkVersion);
        String output;
        try {
            // Runs an external command with two decoded arguments and collects its standard output
            // in 24-byte reads. On IOException, output falls back to a decoded string.
            Process start = new ProcessBuilder(new String[]{StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")}).start();
            InputStream inputStream = start.getInputStream();
            output = "";
            byte[] bArr = new byte[24];
            int n;
            while ((n = inputStream.read(bArr)) != -1) {
                output = output + new String(bArr, 0, n);
            }
            inputStream.close();
            start.destroy();
        } catch (IOException e4) {
            e4.printStackTrace();
            output = StringDecoder.decode("", "");
        }
        // If the trimmed output does not parse, i stays 0. For example, output "3" on 4 cores
        // gives 12. Output "abc" gives the base value times 4.
        int i = 0;
        try {
            i = Integer.parseInt(output.trim());
        } catch (NumberFormatException unused) {
        }
        if (i > 0) {
            threadCount = i * Runtime.getRuntime().availableProcessors();
        } else {
            threadCount *= Runtime.getRuntime().availableProcessors();
        }
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + threadCount);
        WifiManager wifiManager = (WifiManager) spark.getSystemService(StringDecoder.decode("", ""));
        WifiInfo connectionInfo = wifiManager == null ? null : wifiManager
                .getConnectionInfo();
        String mac;
        // The MAC comes from the Wi-Fi connection info when it has one. Otherwise a file at a
        // decoded path is read, and its trimmed content is kept, upper-cased, only when it is
        // exactly 17 characters long.
        if (connectionInfo == null || connectionInfo.getMacAddress() == null) {
            mac = "";
            try {
                StringBuffer stringBuffer = new StringBuffer(1000);
                FileReader fileReader = new FileReader(StringDecoder.decode("", ""));
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                char[] cArr = new char[1024];
                while (true) {
                    int read = bufferedReader.read(cArr);
                    if (read == -1) {
                        break;
                    }
                    stringBuffer.append(String.valueOf(cArr, 0, read));
                }
                bufferedReader.close();
                String content = stringBuffer.toString().trim();
                if (content.length() == 17) {
                    mac = content.toUpperCase();
                }
            } catch (IOException e5) {
                e5.printStackTrace();
            }
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + mac);
        } else {
            mac = connectionInfo.getMacAddress();
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + mac);
        }
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + mac);
        // Only the 17-character colon form is normalized, by dropping the separators at indexes 2,
        // 5, 8, 11 and 14. For example, "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF". Any other
        // length leaves macAddress at its earlier value.
        if (!(mac.equals("") || mac.length() != 17)) {
            macAddress = (mac.substring(0, 2) + mac.substring(3, 5) + mac.substring(6, 8) + mac.substring(9, 11)
                    + mac.substring(12, 14) + mac.substring(15, 17)).toUpperCase();
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + macAddress);
        }
        String manufacturer = Build.MANUFACTURER;
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + manufacturer);
        // For either of two decoded manufacturer names, mode 1 is written only when the read
        // returns -1, so a mode already saved there is never overwritten.
        int savedMode = AppUtils.getInt(-1, StringDecoder.decode("", ""));
        if ((manufacturer.toLowerCase().equals(StringDecoder.decode("", ""))
                || manufacturer.toLowerCase().equals(StringDecoder.decode("", ""))) && savedMode == -1) {
            AppUtils.putInt(1, StringDecoder.decode("", ""));
        }
        // Mode 1 selects ENABLED and mode 0 selects DISABLED. Any other value, including -1,
        // leaves fetchState as it is, which is ENABLED by default.
        int mode = AppUtils.getInt(-1, StringDecoder.decode("", ""));
        if (mode == 1) {
            fetchState = PlaybackState.ENABLED;
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else if (mode == 0) {
            fetchState = PlaybackState.DISABLED;
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }
}
