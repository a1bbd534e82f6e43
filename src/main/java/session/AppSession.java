/*
 * Lazily created singleton holding the current live-play selection and an optional playlist
 * cursor. play records the channel, group flag and options, then forwards to the Spark activity
 * reached through Spark.handler, which must be a MessageHandler or the cast throws. playItem
 * stores the playlist, target, index and listener and starts the chosen entry through play,
 * reusing the group and options recorded by the previous play. isEnabled tells whether a playlist
 * is set, and reset clears it.
 */
package session;

import app.cast.MessageHandler;

import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import strings.StringDecoder;

public class AppSession {
    public static AppSession instance;
    public ChannelBean currentChannel;
    public int groupId;
    public Boolean currentGroup;
    public String currentOptions;
    public boolean playing;
    public final HashMap subtitleLanguages = new HashMap();
    public final ArrayList items = new ArrayList();
    public final String itemsKey = StringDecoder.decode("", "");
    public final HashMap state = new HashMap();
    public final String stateKey = StringDecoder.decode("", "");
    public List playlist;
    public Object target;
    public Object listener;
    public int index;

    public static AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    public void play(ChannelBean channel, Boolean group, int sourceIndex, String options) {
        this.currentChannel = channel;
        this.currentGroup = group;
        this.currentOptions = options;
        ((MessageHandler) Spark.handler).spark.play(channel, sourceIndex, Constants.VIDEO_TYPE.BSLIVE);
    }

    public void stop() {
        Spark.stopPlay(((MessageHandler) Spark.handler).spark);
    }

    public boolean isEnabled() {
        return this.playlist != null;
    }

    public boolean isLastItem() {
        // Needs a playlist, see isEnabled; with 3 entries, an index of 2 or more counts as last.
        return this.index >= this.playlist.size() - 1;
    }

    public void reset() {
        this.playlist = null;
        this.index = 0;
    }

    public void playItem(List playlist, Object target, int index, Object listener) {
        this.playlist = playlist;
        this.target = target;
        this.index = index;
        this.listener = listener;
        // Always starts at source index 0, and the entry must be a ChannelBean or the cast throws.
        play((ChannelBean) playlist.get(index), this.currentGroup, 0, this.currentOptions);
    }
}
