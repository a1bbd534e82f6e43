/*
 * Fragment whose whole layout is a RecyclerView grid of apps. An AppAdapter is created in the GRID
 * focus state, and the grid's column count is taken from that adapter's pageSize. The inflated
 * root is cast directly, so fragment_apps must have a RecyclerView at its root. No state is kept
 * between view creations.
 */
package app.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;

import app.cast.FocusState;
import app.group.AppAdapter;

public final class AppsFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView listView = (RecyclerView) inflater.inflate(R.layout.fragment_apps, container, false);
        AppAdapter adapter = new AppAdapter(requireContext(), FocusState.GRID);
        listView.setLayoutManager(new GridLayoutManager(requireContext(), adapter.pageSize));
        listView.setAdapter(adapter);
        return listView;
    }
}
