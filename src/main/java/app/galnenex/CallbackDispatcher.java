/*
 * Routes item clicks from the settings dialog's list presenters to the dialog's callback fields.
 * The integer type picks which item class is expected and which callback runs: 0 handles
 * display-mode menus, 1 sources, 2 main setting rows, 3 subtitle menus, and any other value
 * subtitle-position menus. Each branch casts the argument, rejects a null, forwards the item or
 * its name if the dialog's matching callback is set, and returns Unit. A callback field that is
 * still null makes the click do nothing beyond the checks.
 */
package app.galnenex;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.bitspark.android.beans.Menu;
import org.bitspark.android.beans.SettingBean;
import org.bitspark.android.beans.Source;
import org.bitspark.android.beans.SubtitleMenu;

import strings.StringDecoder;

public final class CallbackDispatcher implements Function1 {
    /**
     * Selects the branch in invoke and never changes after construction; LiveSettingsDialog passes
     * 0 from showDisplay, 1 from showSource, 2 from showSettings, and 3 and 4 from showSubtitle.
     */
    public final int type;
    public final LiveSettingsDialog dialog;

    public CallbackDispatcher(LiveSettingsDialog liveSettingsDialog, int i) {
        this.type = i;
        this.dialog = liveSettingsDialog;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                Menu menu = (Menu) obj;
                Intrinsics.checkNotNullParameter(menu, StringDecoder.decode("", ""));
                LiveSettingsDialog liveSettingsDialog = this.dialog;
                // Marks only the menus whose name equals the clicked one as selected, comparing by
                // name rather than identity. Clicking the second of the two display menus leaves
                // the first false and the second true.
                Iterator it = liveSettingsDialog.displayModeItems.iterator();
                while (it.hasNext()) {
                    Menu menu2 = (Menu) it.next();
                    menu2.setSelected(Intrinsics.areEqual(menu.getName(), menu2.getName()));
                }
                // Pushes the updated list back into the adapter so the rows redraw with the new
                // selection flags before the callback runs.
                liveSettingsDialog.displayAdapter.setItems(liveSettingsDialog.displayModeItems, null);
                SettingAction settingAction = liveSettingsDialog.onDisplayModeSelected;
                if (settingAction != null) {
                    settingAction.invoke(menu);
                }
                return Unit.INSTANCE;
            case 1:
                Source source = (Source) obj;
                Intrinsics.checkNotNullParameter(source, StringDecoder.decode("", ""));
                SelectionHandler selectionHandler = this.dialog.onSourceSelected;
                if (selectionHandler != null) {
                    selectionHandler.invoke(source);
                }
                return Unit.INSTANCE;
            case 2:
                SettingBean settingBean = (SettingBean) obj;
                Intrinsics.checkNotNullParameter(settingBean, StringDecoder.decode("", ""));
                SettingAction settingAction2 = this.dialog.onSettingChanged;
                if (settingAction2 != null) {
                    // Only the row's name is passed on, so the receiving action has to match on
                    // the label text.
                    settingAction2.invoke(settingBean.getName());
                }
                return Unit.INSTANCE;
            case 3:
                SubtitleMenu subtitleMenu = (SubtitleMenu) obj;
                Intrinsics.checkNotNullParameter(subtitleMenu, StringDecoder.decode("", ""));
                SelectionHandler selectionHandler2 = this.dialog.onSubtitleSelected;
                if (selectionHandler2 != null) {
                    selectionHandler2.invoke(subtitleMenu);
                }
                return Unit.INSTANCE;
            // Reached by type 4 from showSubtitle and by any other unhandled type; an argument
            // that is not a Menu fails the cast here.
            default:
                Menu menu3 = (Menu) obj;
                Intrinsics.checkNotNullParameter(menu3, StringDecoder.decode("", ""));
                SettingAction settingAction3 = this.dialog.onSubtitlePositionSelected;
                if (settingAction3 != null) {
                    settingAction3.invoke(menu3.getName());
                }
                return Unit.INSTANCE;
        }
    }
}
