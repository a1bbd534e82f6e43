/*
 * Starts playback of a channel's first source when the view is clicked. If the view model is not
 * ready, it only shows a toast. Otherwise it records that source as selected and marks the model
 * as playing. If the source has an address, it also posts a message with what = 80 to
 * Spark.handler, carrying the address and the channel's details in a Bundle.
 */
package app.channel;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ctv.bin.R;

import app.live.LiveViewModel;
import strings.StringDecoder;
import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

public final class PlaySourceClickListener implements View.OnClickListener {
    public final ChannelFragment owner;
    public final ChannelBean channel;

    public PlaySourceClickListener(ChannelFragment owner, ChannelBean channel) {
        this.owner = owner;
        this.channel = channel;
    }

    public final void onClick(View view) {
        ChannelFragment host = owner;
        LiveViewModel viewModel = host.viewModel;
        if (!viewModel.ready) {
            Toast.makeText(host.getContext(), host.getResources().getString(R.string.advise_delete_outdated_programs), Toast.LENGTH_SHORT).show();
            return;
        }
        ChannelBean channel = this.channel;

        // Only index 0 of getSources is used, so the channel must have at least one source. The
        // model is updated before the address is checked, so an empty address still sets playing
        // but sends no message.
        viewModel.selectedSource = (ChannelBean.SourcesBean) channel.getSources().get(0);
        viewModel.playing = true;
        Message message = new Message();
        message.what = 80;
        ChannelBean.SourcesBean source = (ChannelBean.SourcesBean) channel.getSources().get(0);
        String url = source.getAddress();
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.get("", ""), url);
            bundle.putInt(StringDecoder.get("", ""), channel.getChid());
            bundle.putInt(StringDecoder.get("", ""), channel.getLevel());
            bundle.putString(StringDecoder.get("", ""), channel.getName().getInit());
            bundle.putString(StringDecoder.get("", ""), String.valueOf(source.getId()));
            bundle.putString(StringDecoder.get("", ""), source.getSubTitle());
            bundle.putString(StringDecoder.get("", ""), viewModel.playType.name());
            // The video type is BSVOD when the address starts with either of two decoded prefixes,
            // and STATIC otherwise.
            bundle.putString(StringDecoder.get("", ""), ((!url.startsWith(StringDecoder.get("", ""))) && (!url.startsWith(StringDecoder.get("", ""))) ? Constants.VIDEO_TYPE.STATIC : Constants.VIDEO_TYPE.BSVOD).name());
            message.setData(bundle);
            Spark.handler.sendMessage(message);
        }
    }
}
