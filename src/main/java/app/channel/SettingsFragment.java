/*
 * Shows the installed version and whether an update is available. refresh can be called again
 * after a newer update check to bring the text up to date.
 */
package app.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.ctv.bin.R;

import app.api.UpgradeReporter;
import app.cast.DeviceInfo;

public final class SettingsFragment extends Fragment {
    public View rootView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        refresh();
        return rootView;
    }

    public final void refresh() {
        // Calls made before onCreateView are ignored. onCreateView fills in the text itself.
        if (rootView == null) return;
        ((TextView) rootView.findViewById(R.id.settings_version)).setText(DeviceInfo.versionName);
        TextView update = rootView.findViewById(R.id.settings_update);
        // A known update that has a release shows its version code. Otherwise the text says the
        // app is current.
        if (UpgradeReporter.updateInfo != null && UpgradeReporter.updateInfo.release != null) {
            update.setText(getResources().getString(R.string.new_version, UpgradeReporter.updateInfo.release.versionCode));
        } else {
            update.setText(R.string.latest_version);
        }
    }
}
