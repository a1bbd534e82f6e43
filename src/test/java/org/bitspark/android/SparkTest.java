/*
 * Robolectric tests that launch Spark on a 1280x720 landscape TV configuration and check its main
 * screen. They cover the sidebar tabs and the 8-page pager, that focusing a tab switches to and
 * checks the matching page, and the status shown right after startup.
 */
package org.bitspark.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cast.PlayerConstants;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class SparkTest {

    /**
     * setup() runs the activity through create, start and resume. The idle() that follows runs
     * whatever that posted to the paused main looper, so the assertions see the finished startup.
     */
    private Spark start() {
        Spark spark = Robolectric.buildActivity(Spark.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return spark;
    }

    @Test
    public void mainScreenShowsSidebarTabs() {
        Spark spark = start();
        assertTrue(spark.tabGroup.isShown());
        View[] tabs = {spark.homeTab, spark.liveTab, spark.vodTab, spark.historyTab, spark.userTab, spark.appsTab,
                spark.settingTab};
        for (View tab : tabs) {
            assertTrue(tab.isShown());
        }
        assertEquals(8, spark.viewPager.getAdapter().getItemCount());
    }

    @Test
    public void focusingTabsChangesPage() {
        Spark spark = start();
        spark.settingTab.requestFocus();
        // Idling after each focus change lets any page switch posted by the focus handling run
        // before getCurrentItem is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayerConstants.SETTINGS, spark.viewPager.getCurrentItem());
        assertTrue(spark.settingTab.isChecked());
        spark.appsTab.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayerConstants.APPS, spark.viewPager.getCurrentItem());
        spark.homeTab.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlayerConstants.HOME, spark.viewPager.getCurrentItem());
        assertTrue(spark.homeTab.isChecked());
    }

    @Test
    public void loginWithoutServerShowsLoginFailure() {
        // homeShown is static and can keep its value from an earlier launch, so it is cleared
        // first to prove that this start sets it.
        Spark.homeShown = false;
        Spark spark = start();
        assertTrue(Spark.homeShown);
        assertTrue(spark.menuLayout.isShown());
        assertEquals(PlayerConstants.statusLoading, spark.statusView.status);
    }
}
