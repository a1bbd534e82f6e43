/*
 * Builds and drives the home screen: a banner carousel of events, an optional row of brand items,
 * and the signed-in user's name and expiry. onCreateView picks the layout from
 * PlayerConstants2.isError, builds the brand row with one of two adapters chosen by isReady, and
 * shows a single local banner until setupBanner replaces it with a fetched event list. The banner
 * entry on screen is kept in current; Enter on the banner passes it to handleEvent, which either
 * fetches a channel or posts a delayed message to Spark.handler to open a live group or a VOD tag.
 * onKey handles D-pad moves across banner pages, down into the brand row and back out to the
 * sidebar.
 */
package app.channel;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.AuthManager;
import app.api.ChannelGroups;
import app.api.VodGroups;
import app.api.UrlType;
import app.cast.DeviceInfo;
import app.cast.PlayerConstants;
import app.cast.PlayerConstants2;
import app.cast.SparkEventHandler;
import app.cast.TagType;
import app.common.HomeUiTask;
import app.config.AdapterConfig;
import app.decoration.ItemSpacing;
import app.display.DensityUtils;
import app.group.ItemAdapter;
import app.network.RetrofitHolder;
import io.reactivex.rxjava3.disposables.Disposable;
import strings.StringDecoder;
import app.view.ViewHelper;
import app.live.LiveViewModel;
import com.ctv.bin.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.tencent.mars.xlog.Log;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.util.BannerUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.bitspark.android.Spark;
import org.bitspark.android.api.ApiService;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EventBean;
import org.bitspark.android.beans.Group;
import org.bitspark.android.utils.AppUtils;
import org.bitspark.android.utils.AuthInterceptor;
import org.bitspark.android.utils.PlaybackController;
import org.bitspark.android.utils.TokenKeys;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HomeFragment extends Fragment implements View.OnKeyListener,View.OnClickListener ,View.OnFocusChangeListener {

    public static final String TAG = StringDecoder.k("", "");
    public Banner slideBannerView;
    public SparkEventHandler presenter;
    /**
     * Banner entry on screen, set by showBannerTitle and acted on by the Enter and centre keys; it
     * stays null until showBannerTitle first runs.
     */
    public EventBean current;
    public RecyclerView brandRecyclerView;
    /**
     * Only one of brandAdapter and channelAdapter is created per onCreateView, picked by
     * PlayerConstants2.isReady; both stay null when isError is false.
     */
    public ItemAdapter brandAdapter;
    public ItemAdapter channelAdapter;
    public View rootView;
    public FrameLayout vodDetailContainer;
    public FrameLayout rootView_home;
    public LiveViewModel viewModel;
    public RelativeLayout constraintLayout;
    public Disposable pendingRequest=null;
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout choice matters later: rv_brand is looked up only under the same flag, and
        // onKey's down branch checks that flag again before reading any adapter.
        if(PlayerConstants2.isError){
            rootView = inflater.inflate(R.layout.fragment_home_with_brand,container,false);
        }else {
            rootView = inflater.inflate(R.layout.fragment_home,container,false);
        }
        FragmentActivity activity = requireActivity();
        viewModel = (LiveViewModel) new androidx.lifecycle.ViewModelProvider(activity).get(LiveViewModel.class);

        slideBannerView = rootView.findViewById(R.id.banner);
        rootView_home=rootView.findViewById(R.id.home_root_view);
        if(PlayerConstants2.isError){
            boolean hasBrand = viewModel.hasBrandData();

            brandRecyclerView = rootView.findViewById(R.id.rv_brand);
            brandRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
            // isReady picks the adapter, its spacing and the listener types: brandAdapter with
            // HomeListener 1 and BrandFocusListener 0, or channelAdapter with HomeListener 2 and
            // BrandFocusListener 1.
            if (PlayerConstants2.isReady) {
                brandRecyclerView.addItemDecoration(new ItemSpacing(0,0,38,0));
                AdapterConfig config = new AdapterConfig(13);
                brandAdapter = new ItemAdapter(config,0);
                brandAdapter.hasBrand = hasBrand;
                brandAdapter.headerClickListener = new HomeListener(this,1);
                brandAdapter.headerFocusChangeListener = new BrandFocusListener(this,0);
                brandRecyclerView.setAdapter(brandAdapter);
            } else {
                // Converts dp to pixels and reshapes the row to 70 dp high, pulled 4 dp past its
                // start edge, 12 dp from the top and 25 dp from the bottom. setMargins(left, top,
                // right, bottom) overwrites the left margin just set, and its bottom margin comes
                // from the variable named left.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) brandRecyclerView.getLayoutParams();
                int w_left = DensityUtils.dpToPx(getActivity(),4);
                int w_h = DensityUtils.dpToPx(getActivity(),70);
                int top = DensityUtils.dpToPx(getActivity(),12);
                int left = DensityUtils.dpToPx(getActivity(),25);
                layoutParams.setMarginStart(-w_left);
                layoutParams.setMargins(-w_left,top,0,left);
                layoutParams.height = w_h;
                brandRecyclerView.setLayoutParams(layoutParams);

                brandRecyclerView.addItemDecoration(new ItemSpacing(0,0,10,0));
                AdapterConfig config = new AdapterConfig(13);
                channelAdapter = new ItemAdapter(config,1);
                channelAdapter.hasBrand = hasBrand;
                channelAdapter.headerClickListener = new HomeListener(this,2);
                channelAdapter.headerFocusChangeListener = new BrandFocusListener(this,1);
                brandRecyclerView.setAdapter(channelAdapter);

            }

        }
        vodDetailContainer = rootView.findViewById(R.id.vod_detail_container);
        constraintLayout = rootView.findViewById(R.id.home_layout);


        // A single entry built from a local image gives the banner something to show before any
        // events are loaded; setupBanner later swaps in the real list.
        EventBean data = new EventBean(R.mipmap.home_banner,"",1);

        ArrayList<EventBean> rlist = new ArrayList<>();
        rlist.add(data);
        DefaultBannerAdapter bannerAdapter = new DefaultBannerAdapter(this,rlist);
        slideBannerView.setAdapter(bannerAdapter);

        // Runs only after rootView is assigned, because updateUserInfo returns early while
        // rootView is null.
        updateUserInfo();

        slideBannerView.setOnClickListener(this);
        slideBannerView.setOnKeyListener(this);
        slideBannerView.setOnFocusChangeListener(this);
        return rootView;
    }

    /**
     * An empty list returns before anything changes, leaving the placeholder banner in place. The
     * first entry's title is shown before the activity check, so current is set even when the
     * fragment is detached.
     */
    public static void setupBanner(HomeFragment fragment, ArrayList<EventBean> list) {
        if (list.isEmpty()) return;
        fragment.showBannerTitle(0, list);
        if (fragment.getActivity() == null) return;
        fragment.slideBannerView.setAdapter(new EventBannerAdapter(fragment, list));
        fragment.slideBannerView.addOnPageChangeListener(new BannerPageListener(fragment, 1, list));
        RectangleIndicator indicator = fragment.rootView.findViewById(R.id.indicator);
        fragment.slideBannerView.setIndicator(indicator, false);
        // Indicator styling follows the same layout flag: the with-brand layout uses a corner
        // radius of 6, widths 10 and 44 and its own colours, while the plain layout uses widths 10
        // and 100.
        if (PlayerConstants2.isError) {
            indicator.getIndicatorConfig().setRadius(6);
            fragment.slideBannerView.setIndicatorWidth(10, 44);
            fragment.slideBannerView.setIndicatorNormalColorRes(R.color.home_banner_indicator_normal_with_brand);
            fragment.slideBannerView.setIndicatorSelectedColorRes(R.color.home_banner_indicator_selected_with_brand);
        } else {
            fragment.slideBannerView.setIndicatorWidth(10, 100);
            fragment.slideBannerView.setIndicatorNormalColorRes(R.color.home_banner_indicator_normal);
            fragment.slideBannerView.setIndicatorSelectedColorRes(R.color.home_banner_indicator_selected);
        }
        fragment.slideBannerView.setIndicatorHeight(10);
        View indicatorBg = fragment.rootView.findViewById(R.id.indicator_bg);
        if (indicatorBg != null) {
            // Sizing the background is posted to the indicator's queue, so it runs on a later pass
            // of the main loop rather than inside this call.
            indicator.post(new IndicatorBackgroundSizer(fragment, indicator, indicatorBg));
        }
        fragment.slideBannerView.start();
    }








    public final void handleEvent(EventBean eve) {
        // Does nothing for a null event or when the fragment has no activity.
        if (eve == null) return;
        Spark context = (Spark) getActivity();
        if (context == null) return;
        // Tag 0 means the entry names a channel id; a channel id of 0 is treated as empty and
        // ignored.
        if (eve.tag==0) {
            int channel = eve.channel;
            if (channel== 0) return;
            String url = AuthManager.appendToken(AuthManager.getUrl(UrlType.CHANNEL) + StringDecoder.k("", "") + channel);
            try {
                // Cancelling every request tagged with this fragment leaves only this one pending;
                // it also cancels an unfinished notice request from loadNotice, which uses the
                // same tag.
                OkGo.getInstance().cancelTag(this);
                OkGo.<String>get(url).removeHeader(StringDecoder.k("", "")).headers(StringDecoder.k("", ""), DeviceInfo.userAgent).tag(this)
                        .cacheMode(CacheMode.NO_CACHE)
                        .execute(new EventListCallback(this,1));
            } catch (Exception e) {
                // Any exception while building or starting the request is logged and dropped, and
                // the method returns as usual.
                Log.i(TAG,StringDecoder.k("", ""));
            }
            return;
        }
        StringDecoder.k("", "");
        // A non-zero tag is first looked up as a channel group id, then as a VOD tag id; if
        // neither matches, nothing happens.
        String groupName = getTagName(eve.tag,TagType.GROUPS);
        if (groupName!= null) {
            ViewHelper.focusView(context.liveTab);

            // Focus moves to the live tab first, then message 130 carrying the group id is sent
            // after 100 ms; the VOD branch below uses message 131 and a 200 ms delay.
            Message msg = new Message();
            msg.what = 130;
            msg.arg1 = eve.tag;
            Spark.handler.sendMessageDelayed(msg,100);


        } else {
            String tagName = getTagName(eve.tag,TagType.TAGS);
            if (tagName != null) {
                int index = eve.tag;
                ViewHelper.focusView(context.vodTab);
                Message msg = new Message();
                msg.what = 131;
                msg.arg1 = index;
                Spark.handler.sendMessageDelayed(msg,200);
            }
        }
    }
    public final void loadNotice() {
        Log.i(TAG,StringDecoder.k("", ""));
        // Refreshes the user name and expiry before fetching, so they update even when no notice
        // URL is configured.
        updateUserInfo();
        String url = AuthManager.getUrl(UrlType.NOTICE);
        // A null or empty URL skips the request; this fetch uses callback type 0, where
        // handleEvent's channel lookup uses type 1.
        if (url != null && !url.isEmpty()) {
            OkGo.<String>get(url).removeHeader(StringDecoder.k("", "")).headers(StringDecoder.k("", ""), DeviceInfo.userAgent).tag(this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(new EventListCallback(this,0));
        }


    }

    public final void showBannerTitle(int index,ArrayList<EventBean> videoList) {
        // index must be valid for videoList or get throws; current is updated before the view
        // checks, so Enter acts on this entry even when the title view is missing.
        current = videoList.get(index);
        StringDecoder.k("", "");
        String title = current.title;
        if (rootView==null)return;
        TextView titleView = rootView.findViewById(R.id.home_banner_title);
        if (titleView ==null)return;
        titleView.setText(current.title);
        titleView.post(new HomeUiTask(21,titleView));
    }
    public final void updateUserInfo() {
        if (rootView ==null)return;
        // Nothing changes without auth info and a user; the name is written only when user_name is
        // non-null, but the expiry is updated for any known user.
        if (AuthManager.authInfo !=null && AuthManager.authInfo.user != null) {
            TextView textView1 = rootView.findViewById(R.id.home_username);
            if (AuthManager.authInfo.user.user_name != null) {
                // When setting 0 read with PlayerConstants.stringTwo equals 2, a fixed text
                // replaces the name; otherwise the name is shown with every occurrence of
                // PlayerConstants2.sourceType removed.
                if(AppUtils.getSetting(0, PlayerConstants.stringTwo) ==2){
                    textView1.setText(StringDecoder.k("", ""));
                }else {
                    String user_name = AuthManager.authInfo.user.user_name.replace(PlayerConstants2.sourceType, "");
                    textView1.setText(user_name);
                }
                // Copies the same text into the activity's user_name view when that view exists,
                // so both places match.
                TextView userView = getActivity().findViewById(R.id.user_name);
                if (userView != null) {
                    userView.setText(textView1.getText());
                }
            }
            TextView textView2 = rootView.findViewById(R.id.home_expire);
            // EndTime is formatted as milliseconds since the epoch in the device's locale and time
            // zone; zero or a negative value shows the no-limit string instead.
            if (AuthManager.authInfo.user.EndTime>0) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                String expire = sdf.format(AuthManager.authInfo.user.EndTime);
                textView2.setText(expire);
            } else {
                textView2.setText(getResources().getString(R.string.nolimit));
            }
        }
    }
    public final void loadBrands() {
        if(RetrofitHolder.retrofit==null){
            AuthInterceptor interceptor = new AuthInterceptor(StringDecoder.k("", ""));

            interceptor.setToken(TokenKeys.DEFAULT);
            OkHttpClient okHttpClient =  new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .build();
            // The Retrofit instance is built once and shared through RetrofitHolder. Callbacks run
            // on the main thread through the main executor, so HomeListener can touch views. The
            // scalars converter, added first, handles plain String and primitive bodies, and Gson
            // handles the rest.
            RetrofitHolder.retrofit = new Retrofit.Builder()

                    .baseUrl(RetrofitHolder.baseUrl)
                    .client(okHttpClient)
                    .callbackExecutor(ContextCompat.getMainExecutor(requireContext()))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        }

        ApiService apiService = RetrofitHolder.retrofit.create(ApiService.class);



        // The brands URL is read from AuthManager at call time, and the response goes to
        // HomeListener type 0.
        apiService.getBrands(AuthManager.getUrl(UrlType.BRANDS)).enqueue(new HomeListener(this,0));
    }


    public final void focusSidebar() {
        // Without an activity this does nothing; otherwise the sidebar is marked as focused and
        // the home tab takes focus.
        if (getActivity() != null) {
            ((Spark)getActivity()).setSidebarFocus(Boolean.TRUE);
            ViewHelper.focusView(((Spark)getActivity()).homeTab);
        }
    }

    public final void handleBack() {
        Log.i(TAG,StringDecoder.k("", ""));
        PlaybackController helper = PlaybackController.instance;
        // With playback active, the player is closed only if it is not yet ready, and a ready
        // player is left alone; without playback, focus returns to the banner.
        if (helper.active) {
            if (!helper.isPlayerReady()) {
                viewModel.closePlayer();
            }
        } else {

            ViewHelper.focusView(slideBannerView);
        }
    }
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {

        boolean handle = true;
        // Only the first key-down is handled; repeats and key-ups return false so the system
        // processes them. Every other path returns true and consumes the key.
        if (event.getRepeatCount() != 0 || event.getAction() != KeyEvent.ACTION_DOWN) return false;
        if (v.getId() == slideBannerView.getId()) {
            int innerCount = slideBannerView.getItemCount();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (slideBannerView.getRealCount() == 0) break;
                    // The code treats page 0 as the loop's edge, so stepping onto it hands focus
                    // to the sidebar and resumes autoplay instead of scrolling. With 5 pages, from
                    // page 1 the index is 0 and focus leaves; from page 3 the banner moves to page
                    // 2.
                    int index = (slideBannerView.getCurrentItem() - 1) % innerCount;
                    if (index == 0) {

                        focusSidebar();

                        if (slideBannerView != null) {
                            slideBannerView.isAutoLoop(true);
                            slideBannerView.start();
                        }
                        return true;
                    }
                    if (index == innerCount - 1){ index = 1;
                    }
                    slideBannerView.setCurrentItem(index,true);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (slideBannerView.getRealCount() == 0) break;
                    // Right stops before the last page: with 5 pages, from page 3 next is 4, so
                    // the banner stays put; from page 2 it moves to page 3.
                    int next = (slideBannerView.getCurrentItem() + 1) % innerCount;

                    if (next == innerCount - 1){
                        break;
                    }
                    slideBannerView.setCurrentItem(next,true);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // The count comes from whichever adapter onCreateView built; with no brand row
                    // or no items, the key is consumed and focus stays on the banner.
                    int channelCount = 0;
                    if (PlayerConstants2.isError && brandRecyclerView!= null) {
                        if(PlayerConstants2.isReady) {
                            channelCount = brandAdapter.getItemCount();
                        }else{
                            channelCount = channelAdapter.getItemCount();
                        }

                    }
                    if (channelCount <=0) return handle;
                    if (brandRecyclerView != null) {
                        RecyclerView.LayoutManager manager = brandRecyclerView.getLayoutManager();
                        // If the first item is laid out, it takes focus now; otherwise the row
                        // scrolls to it and HomeUiTask 22 is posted to run after that scroll is
                        // queued.
                        View item = manager.findViewByPosition(0);
                        if (item != null) {
                            item.requestFocus();
                        } else {

                            brandRecyclerView.scrollToPosition(0);

                            brandRecyclerView.post(new HomeUiTask(22,this));
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:

                    handleEvent(current);
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up is consumed so focus cannot leave the banner upward.
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    // Back closes an active player; otherwise it returns focus to the sidebar and
                    // resumes autoplay, the same as leaving by the left key.
                    PlaybackController helper = PlaybackController.instance;
                    if (helper.active) {

                        viewModel.closePlayer();
                        return true;
                    } else {

                        focusSidebar();
                        if (slideBannerView != null) {
                            slideBannerView.isAutoLoop(true);
                            slideBannerView.start();
                        }
                        return true;
                    }

            }
            // After left or right, the indicator receives the real entry index mapped from the
            // looped page index, and only when there is more than one entry.
            if (slideBannerView.getRealCount() > 1) {
                if (slideBannerView.getIndicator() != null) {
                    int postion = BannerUtils.getRealPosition(slideBannerView.isInfiniteLoop(), slideBannerView.getCurrentItem(), slideBannerView.getRealCount());
                    slideBannerView.getIndicator().onPageSelected(postion);
                }
            }

        }
        return true;
    }
    public static String getTagName( int id, TagType type) {
        // An id of 0 yields null for both types. Groups are found by a linear scan of groupsById
        // for an equal key, and a null map or no match gives null.
        if ( id == 0) return null;
        String name = null;
        if (type == TagType.GROUPS && ChannelGroups.groupsById != null) {
            for (Map.Entry<Integer, Group> group : ChannelGroups.groupsById.entrySet()) {
                if (group.getKey() == id) {
                    name = group.getValue().name;
                    break;
                }
            }
        }
        if (type == TagType.TAGS) {
            // VOD tags are looked up by id, and the name returned by getInit on the match is used;
            // no match leaves the result null.
            ChannelBean.TagsBean tag = VodGroups.findTagById(id);

            if (tag != null) {
                name = tag.getName().getInit();
            }

        }
        return name;

    }
    @Override
    public final void onClick(View v) {
        // A click on the banner sends empty message 111 to Spark.handler, while Enter on the
        // banner goes through handleEvent instead.
        if (v.getId() == slideBannerView.getId()) {

            Spark.handler.sendEmptyMessage(111);
        }
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        v.getId();

    }
}
