/*
 * Runs the search tab. A button press reads the trimmed query, sends it with the current API key
 * through MusicApi, and fills a list with one text row per returned track. The fetched tracks are
 * kept in results in the same order as the adapter rows, so a tapped row's position picks its
 * track. Tapping builds a one-track PlayList and posts it as a sticky EventBus event for whatever
 * plays it.
 */
package com.melratec.mp3musicfreedownloader;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.melratec.mp3musicfreedownloader.MusicBean.DatasetWrapper;
import com.melratec.mp3musicfreedownloader.MusicBean.PlayList;
import com.melratec.mp3musicfreedownloader.MusicBean.Track;
import com.melratec.mp3musicfreedownloader.MusicBean.TrackBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The SEARCH tab: searches the music API and posts the tapped song to the player. */
public class HomeFragment extends Fragment {
    /**
     * Kept parallel to the adapter rows. It is replaced only after a successful search, so a
     * failed search leaves the old list and taps still match it.
     */
    private final List<TrackBean> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText searchInput;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        searchInput = view.findViewById(R.id.search_input);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        ListView resultList = view.findViewById(R.id.result_list);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener((parent, row, position, id) -> play(results.get(position)));
        view.findViewById(R.id.search_button).setOnClickListener(v -> search());
        return view;
    }

    private void search() {
        String query = searchInput.getText().toString().trim();
        // Blank or whitespace-only input shows a hint and sends no request.
        if (TextUtils.isEmpty(query)) {
            ToastUtil.show("Please type a song or artist");
            return;
        }
        ApiClientFactory.createQqService(MusicApi.class).search(query, AppConfig.apiKey)
                .enqueue(new Callback<DatasetWrapper<TrackBean>>() {
                    @Override
                    public void onResponse(Call<DatasetWrapper<TrackBean>> call,
                                           Response<DatasetWrapper<TrackBean>> response) {
                        // A non-2xx status, an empty body or a missing dataset each count as
                        // failure, and the shown list is left untouched.
                        if (!response.isSuccessful() || response.body() == null
                                || response.body().getDataset() == null) {
                            ToastUtil.show("Search failed");
                            return;
                        }
                        results.clear();
                        results.addAll(response.body().getDataset());
                        adapter.clear();
                        for (TrackBean track : results) {
                            // getDuration is in seconds, so it is turned into milliseconds first;
                            // 215 s becomes 215000 ms, shown as 03:35.
                            adapter.add(track.title + "\n" + track.getArtist() + "  "
                                    + TimeUtils.formatTime(track.getDuration() * 1000));
                        }
                    }

                    @Override
                    public void onFailure(Call<DatasetWrapper<TrackBean>> call, Throwable t) {
                        ToastUtil.show("Search failed");
                    }
                });
    }

    private void play(TrackBean bean) {
        PlayList playList = new PlayList();
        playList.list.add(new Track(bean.title, TimeUtils.formatTime(bean.getDuration() * 1000),
                bean.getArtist(), bean.getDownloadurl()));
        // A sticky post stays stored for subscribers that register later, and each new PlayList
        // replaces the previous one.
        EventBus.getDefault().postSticky(playList);
    }
}
