/*
 * Builds and drives a side-panel Dialog for live playback settings with four pages: a main list,
 * sources, subtitles with position choices, and display mode. The constructor creates the window,
 * a presenter and adapter pair for each page, and the fixed display-mode and position menus. Each
 * show method inflates its page on first use and wires the presenter's click to a
 * CallbackDispatcher. It then fills the adapter, swaps the page in through setContent and focuses
 * a row. Clicks reach the public callback fields, which stay null until assigned from outside.
 */
package app.galnenex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;

import databinding.LayoutLiveSettingContainerBinding;
import databinding.ViewLiveSettingDisplayBinding;
import databinding.ViewLiveSettingMainBinding;
import databinding.ViewLiveSettingSourceBinding;
import databinding.ViewLiveSettingSubtitleBinding;

import input.DialogKeyListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.bitspark.android.beans.Menu;
import org.bitspark.android.beans.SubtitleMenu;

import strings.StringDecoder;

public final class LiveSettingsDialog {
    /**
     * Main row to select when showSettings runs; it starts at 0 and FocusTracker writes it.
     */
    public int selectedIndex;
    /**
     * The callback fields are left null by the constructor; CallbackDispatcher checks each one
     * before calling it.
     */
    public SettingAction onSettingChanged;
    public SelectionHandler onSourceSelected;
    public SelectionHandler onSubtitleSelected;
    public SettingAction onSubtitlePositionSelected;
    public SettingAction onDisplayModeSelected;
    /**
     * Each page binding is null until its show method first inflates it, and is reused afterwards.
     */
    public ViewLiveSettingMainBinding mainBinding;
    public ViewLiveSettingSourceBinding sourceBinding;
    public ViewLiveSettingSubtitleBinding subtitleBinding;
    public ViewLiveSettingDisplayBinding displayBinding;
    public final Activity activity;
    /**
     * The window's size values: the panel wraps its content in width and fills the height.
     */
    public final int wrapContent;
    public final int matchParent;
    public final LayoutLiveSettingContainerBinding rootBinding;
    /**
     * Not final, so getDialog guards against it being null.
     */
    public Dialog dialog;
    public final SettingPresenter sourcePresenter;
    public final ArrayObjectAdapter sourceAdapter;
    public final ItemBridgeAdapter sourceRowAdapter;
    public final SettingPresenter mainPresenter;
    public final ArrayObjectAdapter mainAdapter;
    public final ItemBridgeAdapter mainRowAdapter;
    public final SettingPresenter displayPresenter;
    public final ArrayObjectAdapter displayAdapter;
    public final ItemBridgeAdapter displayRowAdapter;
    public final SettingPresenter subtitlePresenter;
    public final SettingPresenter subtitlePositionPresenter;
    /**
     * Mixed-type adapter for the subtitle page. The presenter selector picks a presenter by the
     * item's class, so the String header, the SubtitleMenu entries and the position Menu entries
     * each render through their own presenter.
     */
    public final ArrayObjectAdapter presenterAdapter;
    public final ItemBridgeAdapter rowsAdapter;
    /**
     * Main page rows; the constructor leaves it empty, SettingsController fills it before the
     * first showSettings, and FocusTracker looks up indexes in it.
     */
    public final ArrayList mainItems;
    /**
     * Display-mode menus, with the first starting selected; CallbackDispatcher type 0 rewrites the
     * flags in place.
     */
    public final ArrayList displayModeItems;
    public final ArrayList positionItems;
    /**
     * The page currently in the container, updated by every setContent call.
     */
    public SettingPage currentPosition;
    /**
     * Invoked by showSubtitle once the subtitle rows are set; SettingsController also hands the
     * same object to the view model.
     */
    public SettingsSupplier listener;

    public LiveSettingsDialog(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        StringDecoder.decode("", "");
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        this.activity = activity;
        this.wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.matchParent = ViewGroup.LayoutParams.MATCH_PARENT;
        // The container layout is inflated without a parent. Its root becomes the dialog's
        // content, and page views go into its container FrameLayout.
        LayoutLiveSettingContainerBinding binding = new LayoutLiveSettingContainerBinding(LayoutInflater.from(activity).inflate(R.layout.layout_live_setting_container, null));
        Intrinsics.checkNotNullExpressionValue(binding, StringDecoder.decode("", ""));
        this.rootBinding = binding;
        String message = StringDecoder.decode("", "");
        View view = this.rootBinding.root;
        Intrinsics.checkNotNullExpressionValue(view, message);
        StringDecoder.decode("", "");
        Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // Transparent, end-aligned panel that lets touches outside pass through
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(this.wrapContent, this.matchParent);
            window.setGravity(Gravity.END);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            // Clearing NOT_FOCUSABLE keeps the window able to take key focus, which the grids'
            // requestFocus calls and the key listener depend on.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        dialog.setOnKeyListener(new DialogKeyListener(this, dialog));
        StringDecoder.decode("", "");
        this.dialog = dialog;
        // Each page has a presenter, an ArrayObjectAdapter fed by it, and an ItemBridgeAdapter set
        // on that page's grid, so setItems on the ArrayObjectAdapter refreshes the grid.
        this.sourcePresenter = new SettingPresenter(2);
        this.sourceAdapter = new ArrayObjectAdapter(this.sourcePresenter);
        this.sourceRowAdapter = new ItemBridgeAdapter(this.sourceAdapter);
        this.mainPresenter = new SettingPresenter(1);
        this.mainAdapter = new ArrayObjectAdapter(this.mainPresenter);
        this.mainRowAdapter = new ItemBridgeAdapter(this.mainAdapter);
        this.displayPresenter = new SettingPresenter(0);
        this.displayAdapter = new ArrayObjectAdapter(this.displayPresenter);
        this.displayRowAdapter = new ItemBridgeAdapter(this.displayAdapter);
        // The header presenter is reachable only through the selector, so no field keeps it.
        SettingPresenter headerPresenter = new SettingPresenter(5);
        this.subtitlePresenter = new SettingPresenter(4);
        this.subtitlePositionPresenter = new SettingPresenter(3);
        ClassPresenterSelector selector = new ClassPresenterSelector();
        selector.addClassPresenter(String.class, headerPresenter);
        selector.addClassPresenter(SubtitleMenu.class, this.subtitlePresenter);
        // Position entries are Menu objects, so they map to subtitlePositionPresenter while
        // subtitle tracks use subtitlePresenter.
        selector.addClassPresenter(Menu.class, this.subtitlePositionPresenter);
        this.presenterAdapter = new ArrayObjectAdapter(selector);
        this.rowsAdapter = new ItemBridgeAdapter(this.presenterAdapter);
        this.mainItems = new ArrayList<>();
        String original = activity.getString(R.string.original);
        Intrinsics.checkNotNullExpressionValue(original, StringDecoder.decode("", ""));
        Menu originalMenu = new Menu(original, true);
        String fullScreen = activity.getString(R.string.full_screen);
        Intrinsics.checkNotNullExpressionValue(fullScreen, StringDecoder.decode("", ""));
        // The original mode starts selected and full screen does not.
        Menu[] menus = {originalMenu, new Menu(fullScreen, false)};
        List menuCollection = Arrays.asList(menus);
        this.displayModeItems = new ArrayList<>(menuCollection);
        String top = activity.getString(R.string.Top);
        Intrinsics.checkNotNullExpressionValue(top, StringDecoder.decode("", ""));
        Menu topMenu = new Menu(top, false);
        String bottom = activity.getString(R.string.Bottom);
        Intrinsics.checkNotNullExpressionValue(bottom, StringDecoder.decode("", ""));
        // Neither position entry starts selected. The list is appended after the subtitle rows on
        // every showSubtitle call.
        Menu[] positionMenus = {topMenu, new Menu(bottom, false)};
        List positionCollection = Arrays.asList(positionMenus);
        this.positionItems = new ArrayList<>(positionCollection);
        this.currentPosition = SettingPage.MAIN;
        this.listener = new SettingsSupplier(1, this);
    }

    /**
     * Throws an uninitialized-property exception if the field is null. The constructor assigns it,
     * so this can only trip if the public field is later cleared.
     */
    public final Dialog getDialog() {
        Dialog dialog = this.dialog;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            throw null;
        }
        return dialog;
    }

    /**
     * Inflates the main page and wires its click and focus callbacks on the first call only. Every
     * call then swaps the page in and restores focus to selectedIndex.
     */
    public final void showSettings() {
        // The main page is inflated only once
        if (this.mainBinding == null) {
            Context context = this.activity;
            LayoutInflater inflater = LayoutInflater.from(context);
            FrameLayout frameLayout = ((LayoutLiveSettingContainerBinding) this.rootBinding).container;
            int flag = ViewLiveSettingMainBinding.bindingFlag;
            this.mainBinding = new ViewLiveSettingMainBinding(inflater.inflate(R.layout.view_live_setting_main, frameLayout, false));
            // The typeface is created once, at first inflation, and applied only to the title.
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
                    recyclerView.setAdapter(this.mainRowAdapter);
                }
            }
            // Type 2 forwards the name of a clicked main row to onSettingChanged.
            CallbackDispatcher dispatcher = new CallbackDispatcher(this, 2);
            SettingPresenter presenter = this.mainPresenter;
            presenter.onItemClick = dispatcher;
            // Keeps selectedIndex in step with focus so the next showSettings returns to the same
            // row.
            presenter.onItemFocus = new FocusTracker(this);
        }
        ViewLiveSettingMainBinding main = this.mainBinding;
        Intrinsics.checkNotNull(main);
        String message = StringDecoder.decode("", "");
        View root = main.root;
        Intrinsics.checkNotNullExpressionValue(root, message);
        setContent(root, SettingPage.MAIN);
        ViewLiveSettingMainBinding binding3 = this.mainBinding;
        if (binding3 != null) {
            VerticalGridView grid = binding3.list;
            if (grid != null) {
                // Reselects the row that last had focus. For example, after the third row is
                // focused selectedIndex is 2, and reopening the panel lands there.
                selectAndFocus(grid, this.selectedIndex);
            }
        }
    }

    /**
     * Replaces the source rows with the given list on every call. Focus goes to the first row
     * whatever the sources' selected flags say.
     */
    public final void showSource(ArrayList sources) {
        if (this.sourceBinding == null) {
            this.sourceBinding = new ViewLiveSettingSourceBinding(LayoutInflater.from(this.activity).inflate(R.layout.view_live_setting_source, this.rootBinding.container, false));
            this.sourceBinding.list.setAdapter(this.sourceRowAdapter);
            // Type 1 sends a clicked Source to onSourceSelected.
            this.sourcePresenter.onItemClick = new CallbackDispatcher(this, 1);
        }
        this.sourceAdapter.setItems(sources, null);
        setContent(this.sourceBinding.root, SettingPage.SOURCE);
        selectAndFocus(this.sourceBinding.list, 0);
    }

    /**
     * Rebuilds the subtitle page on every call from the given tracks plus the header and the
     * position menus, then runs the listener.
     */
    public final void showSubtitle(ArrayList subtitles) {
        if (this.subtitleBinding == null) {
            this.subtitleBinding = new ViewLiveSettingSubtitleBinding(LayoutInflater.from(this.activity).inflate(R.layout.view_live_setting_subtitle, this.rootBinding.container, false));
            this.subtitleBinding.list.setAdapter(this.rowsAdapter);
            this.subtitlePresenter.onItemClick = new CallbackDispatcher(this, 3);
            // Two presenters share this page, so clicks on subtitle tracks and on position entries
            // reach different callbacks.
            this.subtitlePositionPresenter.onItemClick = new CallbackDispatcher(this, 4);
        }
        // Row order is the subtitles, then the header string, then the two position menus. With 3
        // subtitles the header sits at index 3 and the positions at 4 and 5.
        ArrayList rows = new ArrayList<>(subtitles);
        rows.add(this.activity.getString(R.string.Subtitle_position));
        rows.addAll(this.positionItems);
        this.presenterAdapter.setItems(rows, null);
        this.listener.invoke();
        setContent(this.subtitleBinding.root, SettingPage.SUBTITLE);
        // Focuses the first subtitle when there is one. With no subtitles it uses index 1, which
        // skips the header at 0 and lands on the first position entry.
        selectAndFocus(this.subtitleBinding.list, subtitles.isEmpty() ? 1 : 0);
    }

    /**
     * Display items are set only at first inflation; later selection changes reach the adapter
     * through CallbackDispatcher type 0.
     */
    public final void showDisplay() {
        if (this.displayBinding == null) {
            this.displayBinding = new ViewLiveSettingDisplayBinding(LayoutInflater.from(this.activity).inflate(R.layout.view_live_setting_display, this.rootBinding.container, false));
            this.displayBinding.list.setAdapter(this.displayRowAdapter);
            this.displayPresenter.onItemClick = new CallbackDispatcher(this, 0);
            this.displayAdapter.setItems(this.displayModeItems, null);
        }
        setContent(this.displayBinding.root, SettingPage.DISPLAY);
        selectAndFocus(this.displayBinding.list, 0);
    }

    /**
     * Keeps one page on screen: it removes whatever the container holds before adding the view,
     * then records the page.
     */
    public final void setContent(View view, SettingPage page) {
        LayoutLiveSettingContainerBinding binding;
        LayoutLiveSettingContainerBinding root = binding = this.rootBinding;
        ((LayoutLiveSettingContainerBinding) binding).container.removeAllViews();
        ((LayoutLiveSettingContainerBinding) root).container.addView(view);
        this.currentPosition = page;
    }

    /**
     * Selects the row before requesting focus, so key navigation starts from the given position.
     */
    private static void selectAndFocus(VerticalGridView grid, int position) {
        grid.setSelectedPosition(position);
        grid.requestFocus();
    }
}
