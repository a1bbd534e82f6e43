package app.galnenex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.d0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;

import databinding.LayoutLiveSettingContainerBinding;
import databinding.ViewLiveSettingDisplayBinding;
import databinding.ViewLiveSettingMainBinding;
import databinding.ViewLiveSettingSourceBinding;
import databinding.ViewLiveSettingSubtitleBinding;

import input.DialogKeyListener;

import java.util.ArrayList;

import org.bitspark.android.beans.Menu;
import org.bitspark.android.beans.SubtitleMenu;

import strings.StringDecoder;

public final class LiveSettingsDialog {
    public int selectedIndex;
    public SettingAction onSettingChanged;
    public SelectionHandler onSourceSelected;
    public SelectionHandler onSubtitleSelected;
    public SettingAction onResizeSelected;
    public SettingAction onDisplayModeSelected;
    public ViewLiveSettingMainBinding mainBinding;
    public ViewLiveSettingSourceBinding sourceBinding;
    public ViewLiveSettingSubtitleBinding subtitleBinding;
    public ViewLiveSettingDisplayBinding displayBinding;
    public final Activity activity;
    public final int wrapContent;
    public final int matchParent;
    public final w0.e_2 rootBinding;
    public Dialog dialog;
    public final SettingPresenter menuPresenter;
    public final a1.b_2 menuAdapter;
    public final d0_2 menuRowAdapter;
    public final SettingPresenter sourcePresenter;
    public final a1.b_2 sourceAdapter;
    public final d0_2 sourceRowAdapter;
    public final SettingPresenter displayPresenter;
    public final a1.b_2 displayAdapter;
    public final d0_2 displayRowAdapter;
    public final SettingPresenter subtitlePresenter;
    public final SettingPresenter resizePresenter;
    public final a1.b_2 presenterAdapter;
    public final d0_2 rowsAdapter;
    public final ArrayList sourceItems;
    public final ArrayList menuItems;
    public final ArrayList positionItems;
    public SettingPage currentPosition;
    public SettingsSupplier listener;

    public LiveSettingsDialog(Activity activity) {
        j9.i_2.f(activity, StringDecoder.decode("", ""));
        StringDecoder.decode("", "");
        j9.i_2.f(activity, StringDecoder.decode("", ""));
        this.activity = activity;
        this.wrapContent = -2;
        this.matchParent = -1;
        w0.e_2 binding = w0.c_2.a(LayoutInflater.from(activity), R.layout.layout_live_setting_container, null);
        j9.i_2.e(binding, StringDecoder.decode("", ""));
        this.rootBinding = binding;
        String message = StringDecoder.decode("", "");
        View view = this.rootBinding.e;
        j9.i_2.e(view, message);
        StringDecoder.decode("", "");
        Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // Transparent, end-aligned panel that lets touches outside pass through
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(this.wrapContent, this.matchParent);
            window.setGravity(8388613);
            window.setFlags(32, 32);
            window.clearFlags(8);
        }
        dialog.setOnKeyListener(new DialogKeyListener(this, dialog));
        StringDecoder.decode("", "");
        this.dialog = dialog;
        this.menuPresenter = new SettingPresenter(2);
        this.menuAdapter = new a1.b_2(this.menuPresenter);
        this.menuRowAdapter = new d0_2(this.menuAdapter);
        this.sourcePresenter = new SettingPresenter(1);
        this.sourceAdapter = new a1.b_2(this.sourcePresenter);
        this.sourceRowAdapter = new d0_2(this.sourceAdapter);
        this.displayPresenter = new SettingPresenter(0);
        this.displayAdapter = new a1.b_2(this.displayPresenter);
        this.displayRowAdapter = new d0_2(this.displayAdapter);
        SettingPresenter headerPresenter = new SettingPresenter(5);
        this.subtitlePresenter = new SettingPresenter(4);
        this.resizePresenter = new SettingPresenter(3);
        androidx.leanback.widget.m_2 selector = new androidx.leanback.widget.m_2();
        selector.b(String.class, headerPresenter);
        selector.b(SubtitleMenu.class, this.subtitlePresenter);
        selector.b(Menu.class, this.resizePresenter);
        this.presenterAdapter = new a1.b_2(selector);
        this.rowsAdapter = new d0_2(this.presenterAdapter);
        this.sourceItems = new ArrayList<>();
        String original = activity.getString(R.string.original);
        j9.i_2.e(original, StringDecoder.decode("", ""));
        Menu originalMenu = new Menu(original, true);
        String fullScreen = activity.getString(R.string.full_screen);
        j9.i_2.e(fullScreen, StringDecoder.decode("", ""));
        Menu[] menus = {originalMenu, new Menu(fullScreen, false)};
        x8.g_2 menuCollection = new x8.g_2(menus, true);
        this.menuItems = new ArrayList<>(menuCollection);
        String top = activity.getString(R.string.Top);
        j9.i_2.e(top, StringDecoder.decode("", ""));
        Menu topMenu = new Menu(top, false);
        String bottom = activity.getString(R.string.Bottom);
        j9.i_2.e(bottom, StringDecoder.decode("", ""));
        Menu[] positionMenus = {topMenu, new Menu(bottom, false)};
        x8.g_2 positionCollection = new x8.g_2(positionMenus, true);
        this.positionItems = new ArrayList<>(positionCollection);
        this.currentPosition = SettingPage.MAIN;
        this.listener = new SettingsSupplier(1, this);
    }

    public final Dialog getDialog() {
        Dialog dialog = this.dialog;
        if (dialog == null) {
            j9.i_2.l(StringDecoder.decode("", ""));
            throw null;
        }
        return dialog;
    }

    public final void showSettings() {
        // The main page is inflated only once
        if (this.mainBinding == null) {
            Context context = this.activity;
            LayoutInflater inflater = LayoutInflater.from(context);
            FrameLayout frameLayout = ((LayoutLiveSettingContainerBinding) this.rootBinding).container;
            int flag = ViewLiveSettingMainBinding.bindingFlag;
            this.mainBinding = (ViewLiveSettingMainBinding) w0.c_2.a(inflater, R.layout.view_live_setting_main, frameLayout);
            Typeface createFromAsset = Typeface.createFromAsset(context.getAssets(), StringDecoder.decode("", ""));
            ViewLiveSettingMainBinding binding = this.mainBinding;
            if (binding != null) {
                TextView textView = binding.title;
                if (textView != null) {
                    textView.setTypeface(createFromAsset);
                }
            }
            ViewLiveSettingMainBinding binding2 = this.mainBinding;
            if (binding2 != null) {
                RecyclerView recyclerView = binding2.list;
                if (recyclerView != null) {
                    recyclerView.setAdapter(this.sourceRowAdapter);
                }
            }
            CallbackDispatcher dispatcher = new CallbackDispatcher(this, 2);
            SettingPresenter presenter = this.sourcePresenter;
            presenter.onItemClick = dispatcher;
            presenter.onItemFocus = new FocusTracker(this);
        }
        w0.e_2 main = this.mainBinding;
        j9.i_2.c(main);
        String message = StringDecoder.decode("", "");
        View root = main.e;
        j9.i_2.e(root, message);
        setContent(root, SettingPage.MAIN);
        ViewLiveSettingMainBinding binding3 = this.mainBinding;
        if (binding3 != null) {
            VerticalGridView grid = binding3.list;
            if (grid != null) {
                com.bumptech.glide.c_2.A(grid, this.selectedIndex);
            }
        }
    }

    public final void setContent(View view, SettingPage page) {
        w0.e_2 binding;
        w0.e_2 root = binding = this.rootBinding;
        ((LayoutLiveSettingContainerBinding) binding).container.removeAllViews();
        ((LayoutLiveSettingContainerBinding) root).container.addView(view);
        this.currentPosition = page;
    }
}
