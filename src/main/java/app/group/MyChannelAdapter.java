/*
 * Lists the channels of one category with a number, name, current program and favorite marker,
 * plus a rounded logo in fullscreen. The constructor copies the given list into its own channels
 * list. findSelectedPosition finds AppSession's current channel when this category is the active
 * group. Each bind attaches focus, click, touch, long-click and key listeners and tags the row
 * view with its ChannelBean, which ChannelLongClickListener reads back.
 */
package app.group;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ctv.bin.R;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

import app.api.ChannelGroups;
import app.api.EpgCache;
import app.cast.PlayerConstants2;
import app.channel.ChannelEventHandler;
import app.util.ListUtils;
import app.util.StringUtils;
import session.AppSession;
import app.util.KeyDecoder;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;

public final class MyChannelAdapter extends BaseGroupAdapter {
    
    /**
     * The adapter's own copy of the channels; the reference is final, so only the list's contents
     * can change.
     */
    public final ArrayList channels = new ArrayList();
    public int categoryId;
    
    /**
     * ChannelLongClickListener reads this presenter to reach the LiveFragment.
     */
    public final ChannelEventHandler presenter;
    public ChannelEventHandler eventHandler;
    
    public static final String TAG = KeyDecoder.decode("","");
    public View focusedView;
    public boolean visible=true;
    /**
     * Set by ChannelLongClickListener on a long press; nothing in this class resets it.
     */
    public  boolean longPressed =false;
    
    public final void setFocusedView(View view){
        
        Log.i(TAG,KeyDecoder.decode("","")+view);
        focusedView=view;
        
    }
    
    public MyChannelAdapter(int groupId, ChannelEventHandler presenter, ArrayList channels) {
        this.categoryId = groupId;
        this.channels.addAll(channels);
        this.presenter = presenter;
       
    }
    
    /**
     * Returns the current channel's index when this adapter shows the session's active group, or
     * -1 if that channel is not in the list. For any other group it returns 0, the first row.
     */
    public final int findSelectedPosition(){
        if(categoryId == AppSession.getInstance().groupId){
            int indexOf = this.channels.indexOf(AppSession.getInstance().currentChannel);
            Log.i(TAG,ListUtils.concatInt("","",new StringBuilder(),indexOf));
            return indexOf;
        }
        
        Log.i(TAG,KeyDecoder.decode("",""));
       return 0;
    }
    
    
    
    
    @Override
    public final int getItemCount() {
        return this.channels.size();
    }
    
   
    
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final MyChannelViewHolder myViewHolder = (MyChannelViewHolder) viewHolder;
        // The channel is picked by the holder's absolute adapter position rather than i. The
        // focus, long-click and key listeners receive that position, while the click and touch
        // listeners receive i.
        int adapterPosition = myViewHolder.getAbsoluteAdapterPosition();
        final ChannelBean item = (ChannelBean)this.channels.get(adapterPosition);
        
        
        
        
        
        // The first entry of the cached current programs supplies the program name; a null or
        // empty list leaves it empty, which switches the row to topView further down.
        int epgId=EpgCache.getEpgId(item);
        String channelInit = item.getName().getInit();
        ArrayList currentPrograms = EpgCache.getCurrentPrograms(epgId);
        
        String curPrg ="";
        if(currentPrograms!=null && !currentPrograms.isEmpty()){
            curPrg = ((EpgBeans.EpgBean) currentPrograms.get(0)).getName();
        }
        
        
        
        
        
        
        boolean isEmpty = TextUtils.isEmpty(curPrg);
        
        
        
        // Logo visibility follows the global fullscreen flag on every bind, so a recycled row does
        // not keep the previous mode.
        if(PlayerConstants2.isFullscreen){
            myViewHolder.logoView.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.logoView.setVisibility(View.GONE);
        }
        
        myViewHolder.itemView.setOnFocusChangeListener(new ChannelFocusListener(this, adapterPosition,item));
        myViewHolder.itemView.setOnClickListener(new ListClickListener(this, i, 3));
        myViewHolder.itemView.setOnTouchListener(new ListTouchListener(i, 1, this));
        myViewHolder.itemView.setOnLongClickListener(new ChannelLongClickListener(this, adapterPosition));
        myViewHolder.itemView.setOnKeyListener(new ListKeyListener(adapterPosition, 3, this));
        
        
        
        ChannelBean.LogoBean.ImageBean logoImage = item.getLogo().getImage();
        String logoUrl;
        // The big logo is preferred, with the small one used when the big URL is null or empty.
        // When both are empty, the bundled channel_logo_holder is loaded instead.
        if (!TextUtils.isEmpty((logoImage.getBig()))) {
            logoUrl = logoImage.getBig();
        }else {
            logoUrl = logoImage.getSmall();
        }
        if(PlayerConstants2.isFullscreen){
            if (!TextUtils.isEmpty(logoUrl)) {
                // The logo is fit-centered, given 6 px rounded corners and cached as source data
                // on disk, with the memory cache kept. GIF animation is disabled, so animated
                // logos show as still images.
                com
                        .bumptech
                        .glide
                        .RequestBuilder loader = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder)com.bumptech.glide.Glide.with(myViewHolder.itemView.getContext()).load(logoUrl).fitCenter()).apply(RequestOptions.bitmapTransform(new RoundedCorners(6))).diskCacheStrategy(DiskCacheStrategy.DATA)).skipMemoryCache(false);
                com.bumptech.glide.RequestBuilder _loader = (com.bumptech.glide.RequestBuilder) loader.set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE);
                _loader.into(myViewHolder.logoView);
            }else {
                com
                        .bumptech
                        .glide
                        .RequestBuilder loader = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(myViewHolder.itemView.getContext()).load(R.mipmap.channel_logo_holder).apply(RequestOptions.bitmapTransform(new RoundedCorners(6))).diskCacheStrategy(DiskCacheStrategy.DATA)).skipMemoryCache(false);
                com.bumptech.glide.RequestBuilder _loader = (com.bumptech.glide.RequestBuilder) loader.set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE);
                _loader.into(myViewHolder.logoView);
            }
            
        }
        
        // The channel number is prefixed when it is positive, except in category -3. For example,
        // sid 5 gives "5", then the decoded separator, then the name.
        if (categoryId != -3 && item.getSid() > 0) {
            channelInit = item.getSid()  + "" + KeyDecoder.decode("", "")  + channelInit ;
        }
        
        myViewHolder.nameView.setText(channelInit);
        
        // Exactly one of programView and topView is visible: topView when no program name is
        // known, programView otherwise.
        if (isEmpty) {
            myViewHolder.programView.setVisibility(View.GONE);
            myViewHolder.topView.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.programView.setVisibility(View.VISIBLE);
            myViewHolder.topView.setVisibility(View.GONE);
            myViewHolder.programView.setText(curPrg);
        }
        // ChannelLongClickListener reads this tag back to find the channel to toggle.
        myViewHolder.itemView.setTag(item);
        // Favorites are matched by chid as a string, so chid 42 needs the entry "42" in
        // ChannelGroups.favoriteIds.
        if(ChannelGroups.favoriteIds.contains(""+item.getChid())){
            myViewHolder.typeIcon.setVisibility(View.VISIBLE);
        }else{
            myViewHolder.typeIcon.setVisibility(View.GONE);
        }
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = StringUtils.inflate(viewGroup, R.layout.my_channel_item, viewGroup, false);
        MyChannelViewHolder myChannelViewHolder = new MyChannelViewHolder(inflate);
        myChannelViewHolder.typeIcon = (ImageView) inflate.findViewById(R.id.channel_type_icon);
        myChannelViewHolder.nameView = (TextView) inflate.findViewById(R.id.channel_name);
        myChannelViewHolder.topView = (TextView) inflate.findViewById(R.id.topView);
        myChannelViewHolder.programView = (TextView) inflate.findViewById(R.id.program_item);
        myChannelViewHolder.logoView = (ImageView) inflate.findViewById(R.id.channel_logo);
        return myChannelViewHolder;
    }
    
    
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        MyChannelViewHolder myChannelViewHolder = (MyChannelViewHolder) holder;
        super.onViewRecycled(myChannelViewHolder);
        // Clears the Glide targets on both image views, so a pending logo load cannot land on a
        // recycled row.
        com.bumptech.glide.Glide.with(myChannelViewHolder.itemView.getContext()).clear(myChannelViewHolder.typeIcon);
        com.bumptech.glide.Glide.with(myChannelViewHolder.itemView.getContext()).clear(myChannelViewHolder.logoView);
    }
    
    
}
