/*
 * Holds player settings and state as public static fields. The final ones are fixed settings; the
 * non-final ones are shared mutable values that any class can read or overwrite.
 */
package app.cast;

import strings.StringDecoder;

/**
 * Declared abstract and holding only static members, so it cannot be instantiated directly and is
 * used through its class name.
 */
public abstract class PlayerConstants2 {

    public static final int NO_POSITION = -1;

    /**
     * All of these start as empty strings, so reading one before assignment gives "" rather than
     * null.
     */
    public static String sourceTitle = "", sourceUrl = "", id2 = "", sourceType = "", eventUrl = "", libraryName = "", messageUrl = "", speed = "", upgradeUrl="";
    public static String defaultText = StringDecoder.decode("", "");
    public static final String TAG = StringDecoder.decode("", "");

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes.
     */
    public static final int RETRY_INTERVAL_MS = 30 * 60 * 1000;
    /**
     * 14 * 24 * 60 * 60 * 1000 = 1,209,600,000 ms, or 14 days. This int product stays below
     * Integer.MAX_VALUE (2,147,483,647), but a day count of 25 or more would overflow it.
     */
    public static final int CACHE_EXPIRY_MS = 14 * 24 * 60 * 60 * 1000;
    public static final boolean enableAutoPlay = true;
    public static boolean enableDebugLog = false;
    public static boolean enableRetry = true;
    public static final boolean enableSubtitle = true;
    public static boolean enableCaching = true;
    public static final boolean enableAnalytics = true;
    public static final int MAX_RETRY_COUNT = 2;
    public static final int MIN_BUFFER_SECONDS = 2;
    public static int bufferLevel = 6;
    public static final int QUALITY_LEVEL = 5;
    public static MainTab defaultPlaybackMode = MainTab.DEFAULT;
    public static final int DEFAULT_SCALE = 8;
    public static String lastError = "";
    public static final int PLAYER_KIND_A = 3;
    public static final int PLAYER_KIND_B = 1;
    public static final int PLAYER_KIND_C = 1;
    public static final boolean allowSeek = true;
    public static final boolean allowPause = true;
    public static final boolean allowSpeedChange = true;
    public static final boolean allowTrackChange = true;
    public static final int TIMEOUT_SECONDS = 5;
    public static final boolean showControls = true;
    public static String trackLabel = "";
    public static String subtitleLabel = "";
    public static String audioLabel = "";
    public static boolean isFullscreen = false;
    public static final boolean keepScreenOn = true;
    /**
     * Unlike the other mutable flags here, isMuted and isReady start as true.
     */
    public static boolean isMuted = true;
    public static final boolean enableGesture = true;
    public static final String presetText = StringDecoder.decode("", "");
    public static boolean isLive = false;
    public static final boolean enableHardwareDecode = true;
    public static boolean isBuffering = false;
    public static String currentSpeedLabel = "";
    public static boolean isPaused = false;
    public static boolean isReleased = false;
    public static boolean isError = false;
    public static boolean isReady = true;
    public static boolean wideLayout = false;
    public static int restrictedHintLimit = 3;
    public static int favoriteHintLimit = 3;

}
