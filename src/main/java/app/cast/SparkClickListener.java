/*
 * Click listener shared by Spark's controls, with kind choosing the action. The actions are:
 * channel list, panel toggle with a delayed focus task, panel toggle that also stops the playback
 * controller, replay of the current channel, info, audio options, subtitle options, or hiding an
 * open popup.
 */
package app.cast;

import android.view.View;

import app.channel.AppState;
import session.AppSession;
import app.task.FocusMenuTask;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.utils.PlaybackController;

public final class SparkClickListener implements View.OnClickListener {
    public final int kind;
    public final Spark spark;

    public SparkClickListener(Spark spark, int kind) {
        this.kind = kind;
        this.spark = spark;
    }

    @Override
    public final void onClick(View view) {
        Spark spark = this.spark;
        switch (kind) {
            case 0:
                spark.showChannelList();
                return;
            case 1:
                // Toggles from the static panelShown flag, then posts a FocusMenuTask of kind 14
                // on AppState's handler 500 ms later.
                spark.showPanel(!Spark.panelShown);
                AppState.handler.postDelayed(new FocusMenuTask(14, this), 500L);
                return;
            case 2:
                spark.showPanel(!Spark.panelShown);
                // A running PlaybackController is stopped on every click of this toggle, whether
                // the panel opens or closes.
                if (PlaybackController.instance.active) {
                    PlaybackController.instance.stop();
                    return;
                }
                return;
            case 3:
                spark.scheduleHideControls();
                ChannelBean memoryChannel = AppSession.getInstance().currentChannel;
                // -1 means no selection and is also kept when the adapter is missing; the
                // session's current channel is replayed only when the list has a selected row.
                int findSelectedPosition = -1;
                if (spark.channelFragment.channelAdapter != null) {
                    findSelectedPosition = spark.channelFragment.channelAdapter.findSelectedPosition();
                }
                if (findSelectedPosition >= 0) {
                    spark.channelFragment.playChannel(memoryChannel);
                    return;
                }
                return;
            case 4:
                spark.showInfo();
                return;
            case 5:
                spark.showAudioOptions();
                return;
            case 6:
                spark.showSubtitleOptions();
                return;
            default:
                if (spark.popupView.isShown()) {
                    spark.hidePopup();
                    return;
                }
                return;
        }
    }
}
