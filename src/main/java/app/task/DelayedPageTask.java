/*
 * Runnable that asks the owner of the given ChannelPageChangeListener to show the page named by
 * tag when it runs, which suits posting with a delay.
 */
package app.task;

import app.channel.ChannelPageChangeListener;

public final class DelayedPageTask implements Runnable {
    public final ChannelPageChangeListener owner;
    public final int kind;
    public final String tag;

    public DelayedPageTask(ChannelPageChangeListener owner, int kind, String tag) {
        this.owner = owner;
        this.kind = kind;
        this.tag = tag;
    }

    @Override
    public final void run() {
        owner.owner.showPage(tag);
    }
}
