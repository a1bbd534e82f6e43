/*
 * Acts as a no-argument callback whose behaviour depends on the type code given at construction,
 * and the owner is cast to a different class for each code. Type 0 obtains the live settings view
 * model scoped to the controller's spark owner. Any other code refreshes the settings dialog so
 * its subtitle position menu and both adapters match the current live state.
 */
package app.galnenex;

import androidx.lifecycle.ViewModelProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.Menu;

public final class SettingsSupplier implements Function0 {
    public final int type;
    public final Object owner;

    public SettingsSupplier(int i, Object obj) {
        this.type = i;
        this.owner = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                // The provider is built from the controller's spark object, so the view model is
                // shared with anything else scoped to that same owner.
                return new ViewModelProvider(((SettingsController) this.owner).spark).get(LiveSettingsViewModel.class);
            default:
                LiveSettingsDialog dialog = (LiveSettingsDialog) this.owner;
                // Only the item whose index equals the stored subtitle position is marked
                // selected; if that value is outside the list, none are.
                int position = ((Spark) dialog.activity).liveState.subtitlePosition;
                for (int i = 0; i < dialog.positionItems.size(); i++) {
                    ((Menu) dialog.positionItems.get(i)).setSelected(i == position);
                }
                // Each adapter is told its whole range changed, so rebound rows show the new
                // selection.
                dialog.sourceAdapter.notifyArrayItemRangeChanged(0, dialog.sourceAdapter.size());
                dialog.presenterAdapter.notifyArrayItemRangeChanged(0, dialog.presenterAdapter.size());
                return Unit.INSTANCE;
        }
    }
}
