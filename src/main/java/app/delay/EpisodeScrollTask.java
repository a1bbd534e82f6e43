/*
 * Scrolls the episode list to the selected episode. It is meant to be posted after the list
 * changes.
 */
package app.delay;

import app.cast.SparkEventHandler;

public final class EpisodeScrollTask implements Runnable {
    public final int kind;
    public final SparkEventHandler owner;

    public EpisodeScrollTask(int kind, SparkEventHandler owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // scrollToPosition only brings the item into view. It does not move focus.
        this.owner.spark.episodeListView.scrollToPosition(this.owner.spark.episodeAdapter.selectedIndex);
    }
}
