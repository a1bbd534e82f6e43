/*
 * Shows one season's episodes in a four-column grid. The adapter must be assigned before
 * onCreateView, because it is attached only there.
 */
package app.episode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;

import app.group.VodEpisodeAdapter;

public final class EpisodeFragment extends Fragment {
    public static final String ARG_SEASON = "season";
    public VodEpisodeAdapter adapter;
    public RecyclerView listView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (RecyclerView) inflater.inflate(R.layout.fragment_episode, container, false);
        listView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // A null adapter leaves the grid empty. Assigning adapter later does not attach it.
        listView.setAdapter(adapter);
        return listView;
    }
}
