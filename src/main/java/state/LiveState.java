/*
 * Holds a subtitle list with the selected index and position, plus LiveData text that observers
 * can watch.
 */
package state;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

public final class LiveState {
    public final ArrayList subtitles;
    public int subtitleIndex;
    public int subtitlePosition;
    public final MutableLiveData<String> subtitlePositionText = new MutableLiveData<>();

    public LiveState(ArrayList subtitles) {
        this.subtitles = subtitles;
    }
}
