/*
 * Page-change listener for Spark's view pager that keeps the tab row in step with the selected
 * page. The page index is looked up in PlayerConstants.tabsByPage to get its MainTab. The tab's
 * ordinal then decides which tab view takes focus and which radio button is checked before the tab
 * panel is refreshed. Scroll callbacks are ignored.
 */
package app.cast;

import com.ctv.bin.R;
import com.tencent.mars.xlog.Log;

import app.pager.PageChangeListener;
import strings.StringDecoder;
import app.view.ViewHelper;
import org.bitspark.android.Spark;
import org.bitspark.android.utils.PlaybackController;

public final class TabPageListener implements PageChangeListener {
    public final Spark spark;

    public TabPageListener(Spark spark) {
        this.spark = spark;
    }

    @Override
    public final void onPageSelected(int position) {
        String str = StringDecoder.decode("", "");
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(StringDecoder.decode("", ""));
        // Each page index must map to a MainTab in tabsByPage, because mainTab.ordinal() below is
        // called without a null check.
        sb.append(PlayerConstants.tabsByPage.get(position));
        Log.i(str, sb.toString());
        MainTab mainTab = (MainTab) PlayerConstants.tabsByPage.get(position);
        // While the playback controller is active, the view model is reset on every page change.
        if (PlaybackController.instance.active) {
            this.spark.viewModel.reset();
        }
        // Cases follow MainTab's declaration order, so reordering the enum constants changes which
        // tab each page selects.
        switch (mainTab.ordinal()) {
            case 0:
                this.spark.liveTab.requestFocus();
                this.spark.tabGroup.check(R.id.rb_menu);
                this.spark.tabPanel.refresh();
                // menuTabSelected is true only for ordinal 0; every other tab clears it.
                this.spark.menuTabSelected = true;
                return;
            case 1:
                this.spark.vodTab.requestFocus();
                this.spark.tabGroup.check(R.id.rb_vod);
                this.spark.tabPanel.refresh();
                this.spark.menuTabSelected = false;
                return;
            case 2:
                this.spark.historyTab.requestFocus();
                this.spark.tabGroup.check(R.id.rb_history);
                this.spark.tabPanel.refresh();
                this.spark.menuTabSelected = false;
                return;
            case 3:
                // userTab may be null or hidden, so focus moves through ViewHelper only when it is
                // shown; the radio button is checked either way.
                if (this.spark.userTab != null && this.spark.userTab.isShown()) {
                    ViewHelper.focus(this.spark.userTab);
                }
                this.spark.tabGroup.check(R.id.rb_user);
                this.spark.tabPanel.refresh();
                this.spark.menuTabSelected = false;
                return;
            case 4:
                this.spark.appsTab.requestFocus();
                this.spark.tabGroup.check(R.id.rb_apps);
                this.spark.tabPanel.refresh();
                this.spark.menuTabSelected = false;
                return;
            case 5:
                this.spark.settingTab.requestFocus();
                this.spark.tabGroup.check(R.id.rb_setting);
                this.spark.tabPanel.refresh();
                this.spark.menuTabSelected = false;
                return;
            case 6:
                ViewHelper.focus(this.spark.homeTab);
                this.spark.tabGroup.check(R.id.rb_home);
                this.spark.tabPanel.refresh();
                this.spark.menuTabSelected = false;
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
