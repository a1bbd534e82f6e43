/*
 * Shows a group's channels as a focusable, filterable grid of logo tiles. The URL constructor
 * prepares rounded loading and error placeholders and then starts a ChannelLoadTask with this
 * adapter and the URL. Binding marks the focused tile with a gradient border and a bold name,
 * flags channels whose id appears in VodGroups.channelIds, loads the logo through Glide and
 * attaches long-click and click listeners. Recycling clears the Glide request, so a reused tile
 * does not show a stale logo.
 */
package app.group;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ctv.bin.R;

import java.util.ArrayList;

import app.api.VodGroups;
import app.cast.FocusState;
import app.util.StringUtils;
import app.util.ListUtils;
import app.display.DensityUtils;
import app.util.KeyDecoder;
import app.channel.EventChannelTask;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.view.GradientBorderView;

public final class ChannelAdapter extends BaseFocusAdapter implements Filterable {
    /**
     * Handle to the load started by the URL constructor; the two-argument constructor leaves it
     * null.
     */
    public AsyncTask loadTask;
    public RoundedBitmapDrawable loadingDrawable;
    public RoundedBitmapDrawable errorDrawable;
    /**
     * Channel rows, read as ChannelBean during binding; the list is created only by the URL
     * constructor.
     */
    public ArrayList items;
    public int groupId;
    public FragmentActivity activity;
    public ChannelSelectListener selectListener = null;
    /**
     * Border gradient built lazily on the first focused bind and reused afterward; it stays null
     * until then.
     */
    public int[] borderColors = null;
    public EventChannelTask vodPage = null;

    static {
        KeyDecoder.decode("", "");
    }

    public ChannelAdapter(Context context, FocusState focusState) {
        super(context, focusState);
    }
    /**
     * Order matters here: activity must be set before createPlaceholders, which reads its
     * resources, and items must exist before the load task is started with this adapter.
     */
    public ChannelAdapter(String url, FragmentActivity activity, int groupId) {
        super(activity, FocusState.MODE_C);
        items = new ArrayList<>();
        this.activity = activity;
        items.clear();
        this.groupId = groupId;
        createPlaceholders();
        KeyDecoder.decode("", "");
        KeyDecoder.decode("", "");
        loadTask = new ChannelLoadTask(this).execute(url);
        KeyDecoder.decode("", "");
        KeyDecoder.decode("", "");
    }
    @Override
    public Filter getFilter() {
        // Each call returns a new ChannelFilter bound to this adapter.
        return new ChannelFilter(this);
    }

    /**
     * Decodes the loading and error mipmaps and wraps each in an anti-aliased
     * RoundedBitmapDrawable with a 9 dp corner radius from DensityUtils.dpToPx. Binding uses the
     * same 9 dp radius for the loaded logo, so placeholder, error and final image share one corner
     * shape.
     */
    public final void createPlaceholders() {
        Bitmap bmpLoading = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.loading);
        Resources resources = activity.getResources();
        loadingDrawable = RoundedBitmapDrawableFactory.create(resources, bmpLoading);
        int size = DensityUtils.dpToPx(activity, 9);
        loadingDrawable.setCornerRadius((float) size);
        loadingDrawable.getPaint().setAntiAlias(true);
        loadingDrawable.invalidateSelf();

        Bitmap bmpError = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.load_error);
        resources = activity.getResources();
        errorDrawable = RoundedBitmapDrawableFactory.create(resources, bmpError);
        errorDrawable.setCornerRadius(size);
        errorDrawable.getPaint().setAntiAlias(true);
        errorDrawable.invalidateSelf();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ChannelViewHolder holder = (ChannelViewHolder) vh;
        KeyDecoder.decode("", "");
        KeyDecoder.decode("", "");
        KeyDecoder.decode("", "");
        // A tile counts as focused only if it sits at focusedPosition and pendingPosition is not
        // negative, so a pendingPosition of -1 leaves every tile unhighlighted.
        boolean b = (position == focusedPosition && pendingPosition>=0);
        if(items.size()!=0){
            // Out-of-range positions are clamped to the last row; with 5 items, a request for
            // position 7 binds item 4.
            int pos = position >= items.size()? items.size()-1:position;
            // Nothing is bound until VodGroups.channelIds exists, because that set drives both the
            // name prefix and the collected icon.
            if(VodGroups.channelIds != null) {
                ChannelBean item = (ChannelBean) items.get(pos);
                String name = item.getName().getInit();
                String imgUrl = item.getLogo().getImage().getBig();
                // The big logo is preferred, and the small one is used when the big URL is null or
                // empty.
                if (TextUtils.isEmpty(imgUrl)) {
                    imgUrl = item.getLogo().getImage().getSmall();
                }

                // Channel ids are compared as strings, so chid 12 matches only the entry "12".
                if(VodGroups.channelIds.contains(""+((ChannelBean) items.get(pos)).getChid())){
                    name = ListUtils.concat("", "", new StringBuilder(), name);
                }

                holder.name.setText(name);
                if (b) {
                    GradientBorderView focusView = holder.border;
                    // Looks up four color resources by name at runtime and skips any name that
                    // resolves to id 0. If only one color is found, it is duplicated so the
                    // gradient still gets two stops; for example, [c] becomes [c, c].
                    if (borderColors == null) {
                        ArrayList<Integer> colorResList = new ArrayList<>();
                        String[] ids = new String[]{KeyDecoder.decode("", ""), KeyDecoder.decode("", ""), KeyDecoder.decode("", ""), KeyDecoder.decode("", "")};
                        for (int i = 0; i < ids.length; i++) {
                            String idName = ids[i];
                            int rid = activity.getResources().getIdentifier(idName, KeyDecoder.decode("", ""), activity.getPackageName());
                            if (rid != 0) {
                                int color = ContextCompat.getColor(activity, rid);
                                colorResList.add(color);
                            }
                        }
                        if (colorResList.size() == 1) {
                            colorResList.add(colorResList.get(0));
                        }

                        int[] colors = new int[colorResList.size()];
                        for (int i = 0; i < colorResList.size(); i++) {
                            colors[i] = colorResList.get(i);
                        }
                        borderColors = colors;
                    }
                    focusView.setColor(borderColors);

                    if (focusedPosition != previousPosition) {
                        previousPosition = focusedPosition;
                    }
                    TextPaint tame = holder.name.getPaint();
                    tame.setFakeBoldText(true);
                } else {
                    // Color 0 clears the border for unfocused tiles, and fake bold is switched off
                    // because the holder may have been recycled from a focused tile.
                    holder.border.setColor(0);
                    TextPaint tame = holder.name.getPaint();
                    tame.setFakeBoldText(false);
                }
                holder.itemView.setSelected(b);
                holder.cellRoot.setOnFocusChangeListener(new ItemFocusListener(3));
                int CID = item.getChid();
                if(VodGroups.channelIds.contains(""+CID)){
                    holder.collectedIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.collectedIcon.setVisibility(View.GONE);
                }
                int size = DensityUtils.dpToPx(activity, 9);
                // The Glide request uses the placeholder and error drawables from
                // createPlaceholders, caches the transformed resource on disk and keeps the memory
                // cache. It then applies a center crop followed by rounded corners.
                RequestBuilder builder = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(activity).load(imgUrl).placeholder(loadingDrawable)).error(errorDrawable)).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).skipMemoryCache(false);
                RequestBuilder loader = (RequestBuilder) builder.centerCrop();
                BaseRequestOptions options = new RequestOptions().set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565).set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565);
                loader.apply(RequestOptions.bitmapTransform(new RoundedCorners(size))).into(holder.image);
                // Listeners are replaced on every bind, so a recycled holder acts on its current
                // item and position.
                holder.itemView.setOnLongClickListener(new FavoriteClickListener(this, item, CID, position));
                holder.itemView.setOnClickListener(new ItemClickListener(this, position, holder, item));

            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = StringUtils.inflate(parent, R.layout.vod_channel_item, parent, false);
        ChannelViewHolder holder = new ChannelViewHolder(contentView);
        holder.cellRoot = contentView.findViewById(R.id.cell_root);
        holder.image = (ImageView)contentView.findViewById(R.id.image);
        holder.name = (TextView)contentView.findViewById(R.id.channel_name);
        holder.border = (GradientBorderView) contentView.findViewById(R.id.image_border);
        holder.collectedIcon =  (ImageView) contentView.findViewById(R.id.collectedIcon);
        return holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder vh) {
        // Clearing the Glide target cancels any in-flight load, so it cannot land in a view that
        // now shows another channel.
        ChannelViewHolder holder = (ChannelViewHolder) vh;
        super.onViewRecycled(holder);
        Glide.with(holder.image.getContext()).clear(holder.image);
    }


}
