package app.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;

import app.cast.FocusState;
import app.group.AppAdapter;

public final class AppsFragment extends BaseFragment {

    @Override
    public final View t(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView listView = (RecyclerView) inflater.inflate(R.layout.fragment_apps, container, false);
        AppAdapter adapter = new AppAdapter(K(), FocusState.GRID);
        listView.setLayoutManager(new GridLayoutManager(K(), adapter.pageSize));
        listView.setAdapter(adapter);
        return listView;
    }
}
