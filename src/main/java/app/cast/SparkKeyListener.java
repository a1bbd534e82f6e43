/*
 * Key handler shared by several Spark views, with its behaviour chosen by the kind given at
 * construction. Kinds 0 to 2 use the up and down keys to move focus between the episode, menu and
 * season lists and pass other keys to spark.handleKey. Kinds 3, 4 and any other value forward
 * every key straight to handleKey. The boolean result tells Android whether the key was consumed.
 */
package app.cast;

import android.view.KeyEvent;
import android.view.View;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.VodMenu;

import app.view.ViewHelper;
import app.live.LiveViewModel;

public final class SparkKeyListener implements View.OnKeyListener {
    public final int type;
    public final Spark spark;

    public SparkKeyListener(Spark spark, int type) {
        this.type = type;
        this.spark = spark;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // kinds 0-2 are the popup's lists: each key there keeps the popup up for another 5 s
        if (type < 3) {
            spark.scheduleHideControls();
        }
        switch (type) {
            case 0: {
                // Stays 0 when the menu index is out of range or the name matches no VodMenuType,
                // so focus then goes to the first item.
                int position = 0;
                Spark spark = this.spark;
                // On the up key's press, focuses the episode list item that fits the current menu:
                // the subtitle index, the playing item or the speed index. The release of the up
                // key is consumed as well, returning true.
                if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        LiveViewModel model = spark.viewModel;
                        // This bounds check keeps get() from throwing when menuIndex is past the
                        // end of vodMenus.
                        if (model.menuIndex < model.vodMenus.size()) {
                            String name = ((VodMenu) model.vodMenus.get(model.menuIndex)).getName();
                            if (name != null) {
                                if (name.equals(VodMenuType.c.name())) {
                                    position = model.subtitleIndex;
                                } else if (name.equals(VodMenuType.b.name())) {
                                    position = model.findPlayingIndex(0);
                                } else if (name.equals(VodMenuType.e.name())) {
                                    position = model.speedIndex;
                                }
                            }
                        }
                        ViewHelper.focusItem(spark.episodeListView, position);
                    }
                } else if (!spark.handleKey(keyCode, event) && (keyCode != KeyEvent.KEYCODE_DPAD_DOWN || !v.isShown())) {
                    return position != 0;
                }
                return true;
            }
            case 1: {
                boolean handled = true;
                Spark spark = this.spark;
                // Down focuses the menu list at its selected index, and up focuses the season list
                // only when that list is shown. Both keys are consumed on press and release, even
                // when the season list is hidden.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        ViewHelper.focusItem(spark.menuListView, spark.menuAdapter.selectedIndex);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (spark.seasonListView.isShown() && event.getAction() == KeyEvent.ACTION_DOWN) {
                        ViewHelper.focusItem(spark.seasonListView, spark.viewModel.seasonIndex);
                    }
                } else if (!spark.handleKey(keyCode, event)) {
                    handled = false;
                }
                return handled;
            }
            case 2: {
                boolean handled = true;
                Spark spark = this.spark;
                // Down moves focus to the episode list at the item now playing.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        ViewHelper.focusItem(spark.episodeListView, spark.viewModel.findPlayingIndex(0));
                    }
                } else if (!spark.handleKey(keyCode, event)) {
                    handled = false;
                }
                return handled;
            }
            // These kinds skip the scheduleHideControls call above, so their keys do not extend
            // the popup's timer.
            case 3:
                return this.spark.handleKey(keyCode, event);
            case 4:
                return this.spark.handleKey(keyCode, event);
            default:
                return this.spark.handleKey(keyCode, event);
        }
    }
}
