package app.galnenex;

import java.util.Iterator;

import org.bitspark.android.beans.Menu;
import org.bitspark.android.beans.SettingBean;
import org.bitspark.android.beans.Source;
import org.bitspark.android.beans.SubtitleMenu;

import strings.StringDecoder;

public final class CallbackDispatcher implements i9.l_2 {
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
                j9.i_2.f(menu, StringDecoder.decode("", ""));
                LiveSettingsDialog liveSettingsDialog = this.dialog;
                Iterator it = liveSettingsDialog.menuItems.iterator();
                while (it.hasNext()) {
                    Menu menu2 = (Menu) it.next();
                    menu2.setSelected(j9.i_2.a(menu.getName(), menu2.getName()));
                }
                com.bumptech.glide.c_2.E(liveSettingsDialog.displayAdapter, liveSettingsDialog.menuItems);
                SettingAction settingAction = liveSettingsDialog.onDisplayModeSelected;
                if (settingAction != null) {
                    settingAction.invoke(menu);
                }
                return w8.l_2.a;
            case 1:
                Source source = (Source) obj;
                j9.i_2.f(source, StringDecoder.decode("", ""));
                SelectionHandler selectionHandler = this.dialog.onSourceSelected;
                if (selectionHandler != null) {
                    selectionHandler.invoke(source);
                }
                return w8.l_2.a;
            case 2:
                SettingBean settingBean = (SettingBean) obj;
                j9.i_2.f(settingBean, StringDecoder.decode("", ""));
                SettingAction settingAction2 = this.dialog.onSettingChanged;
                if (settingAction2 != null) {
                    settingAction2.invoke(settingBean.getName());
                }
                return w8.l_2.a;
            case 3:
                SubtitleMenu subtitleMenu = (SubtitleMenu) obj;
                j9.i_2.f(subtitleMenu, StringDecoder.decode("", ""));
                SelectionHandler selectionHandler2 = this.dialog.onSubtitleSelected;
                if (selectionHandler2 != null) {
                    selectionHandler2.invoke(subtitleMenu);
                }
                return w8.l_2.a;
            default:
                Menu menu3 = (Menu) obj;
                j9.i_2.f(menu3, StringDecoder.decode("", ""));
                SettingAction settingAction3 = this.dialog.onResizeSelected;
                if (settingAction3 != null) {
                    settingAction3.invoke(menu3.getName());
                }
                return w8.l_2.a;
        }
    }
}
