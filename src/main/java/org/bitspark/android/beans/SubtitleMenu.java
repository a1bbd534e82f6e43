/*
 * Menu entry for a subtitle track. It keeps the track's language and the group, track and renderer
 * indices needed to select that track again.
 */
package org.bitspark.android.beans;

public class SubtitleMenu extends Menu {
    private final String language;
    private final int groupIndex;
    private final int trackIndex;
    private final int rendererIndex;

    /**
     * The indices are stored as given, and nothing here checks them against the current tracks.
     * PlaybackController.findIndex looks entries up by language.
     */
    public SubtitleMenu(String name, String language, int groupIndex, int trackIndex, int rendererIndex, boolean selected) {
        super(name, selected);
        this.language = language;
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
        this.rendererIndex = rendererIndex;
    }

    public String getLanguage() {
        return this.language;
    }

    public int getGroupIndex() {
        return this.groupIndex;
    }

    public int getTrackIndex() {
        return this.trackIndex;
    }

    public int getRendererIndex() {
        return this.rendererIndex;
    }
}
