/*
 * Fills the home screen lists and handles clicks on them. It is a Retrofit callback for the brand
 * list and a click listener for brand or channel tiles, and kind chooses the click behaviour.
 */
package app.channel;

import android.os.Message;
import android.view.View;

import com.tencent.mars.xlog.Log;

import java.util.List;

import app.api.ChannelGroups;
import app.group.ItemAdapter;
import app.view.ViewHelper;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.BrandBean;
import org.bitspark.android.beans.ChannelBean;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class HomeListener implements Callback<List<BrandBean>>, View.OnClickListener {
    public final HomeFragment owner;
    public final int kind;

    public HomeListener(HomeFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onResponse(Call<List<BrandBean>> call, Response<List<BrandBean>> response) {
        List<BrandBean> brands = response.body();
        ItemAdapter brandAdapter = owner.brandAdapter;
        // Either adapter may be missing if the view is gone when the response arrives. A null body
        // leaves the brand list unchanged.
        if (brandAdapter != null && brands != null) {
            brandAdapter.items.clear();
            brandAdapter.items.addAll(brands);
            brandAdapter.notifyDataSetChanged();
        }
        ItemAdapter channelAdapter = owner.channelAdapter;
        // The channel row is refreshed from the cached channel list along with the brands, not
        // from this response.
        if (channelAdapter != null && ChannelGroups.channels != null) {
            channelAdapter.items.clear();
            channelAdapter.items.addAll(ChannelGroups.channels);
            channelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onFailure(Call<List<BrandBean>> call, Throwable t) {
        // Failures are only logged, so the lists keep their earlier contents.
        Log.i(HomeFragment.TAG, t.toString());
    }

    @Override
    public final void onClick(View view) {
        Spark spark = (Spark) owner.getActivity();
        // The activity is null after the fragment detaches, so clicks are ignored then.
        if (spark == null) return;
        // Kind 2 tiles are channels tagged with their ChannelBean. All other kinds are brands.
        if (kind == 2) {
            spark.liveFragment.playChannel((ChannelBean) view.getTag());
            return;
        }
        BrandBean brand = (BrandBean) view.getTag();
        // A brand with no tags does nothing. Otherwise only its first tag is used.
        if (brand.getTags().size() > 0) {
            // Focus moves to the VOD tab first. Message 131 with the tag in arg1 is delayed 200
            // ms, so the switch can finish before the tag is acted on.
            ViewHelper.focus(spark.vodTab);
            Message message = new Message();
            message.what = 131;
            message.arg1 = ((Integer) brand.getTags().get(0)).intValue();
            Spark.handler.sendMessageDelayed(message, 200L);
        }
    }
}
