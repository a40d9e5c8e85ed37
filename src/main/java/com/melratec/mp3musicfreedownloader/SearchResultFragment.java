/*
 * Lists the .mp3 files of the public Music directory by name without extension, and plays a tapped
 * one from its file path. refresh rebuilds the files array and the adapter rows together, so a row
 * position indexes the matching file. refresh runs when the view is created and again each time
 * the pager makes the tab visible.
 */
package com.melratec.mp3musicfreedownloader;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.melratec.mp3musicfreedownloader.MusicBean.PlayList;
import com.melratec.mp3musicfreedownloader.MusicBean.Track;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/** The DOWNLOADS tab: the .mp3 files in the public Music folder, played like a search result. */
public class SearchResultFragment extends Fragment {
    private ArrayAdapter<String> adapter;
    private File[] files = new File[0];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloads, container, false);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        ListView list = view.findViewById(R.id.download_list);
        list.setAdapter(adapter);
        list.setEmptyView(view.findViewById(R.id.empty_text));
        list.setOnItemClickListener((parent, row, position, id) -> play(files[position]));
        refresh();
        return view;
    }

    // Called when the pager shows or hides this tab.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adapter is null until onCreateView runs, and the hint can arrive before that.
        if (isVisibleToUser && adapter != null) {
            refresh();
        }
    }

    private void refresh() {
        // The suffix match is case-sensitive, so .MP3 files are skipped, and listFiles gives no
        // fixed order.
        File[] found = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                .listFiles((dir, name) -> name.endsWith(".mp3"));
        // listFiles returns null when the folder is missing or unreadable; that case becomes an
        // empty list.
        files = found == null ? new File[0] : found;
        adapter.clear();
        for (File file : files) {
            adapter.add(title(file));
        }
    }

    private static String title(File file) {
        // Strips the four characters of .mp3, which the filter guarantees are present.
        return file.getName().substring(0, file.getName().length() - ".mp3".length());
    }

    private void play(File file) {
        PlayList playList = new PlayList();
        playList.list.add(new Track(title(file), "", "", file.getPath()));
        EventBus.getDefault().postSticky(playList);
    }
}
