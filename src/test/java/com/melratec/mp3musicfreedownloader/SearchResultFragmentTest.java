/*
 * Checks the downloads tab against files in the public Music folder. An empty folder shows the
 * empty view, new .mp3 files appear after the tab becomes visible again, and a tapped row plays
 * its file path.
 */
package com.melratec.mp3musicfreedownloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.util.DataSource;

public class SearchResultFragmentTest extends AppTest {
    @Test
    public void downloadsTabListsMp3FilesAndPlaysTapped() throws Exception {
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        MainActivity activity = launch().get();
        ViewPager pager = activity.findViewById(R.id.container);
        pager.setCurrentItem(1);
        idle(0);
        ListView list = activity.findViewById(R.id.download_list);
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_text).getVisibility());

        for (String name : new String[] {"Lantern Bay.mp3", "Static Bloom.mp3", "cover.jpg"}) {
            new File(music, name).createNewFile();
        }
        // Leaving and returning to the tab calls setUserVisibleHint, which rescans the folder; the
        // .jpg is filtered out.
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        idle(0);
        // Compared as a set because listFiles returns no fixed order.
        assertEquals(Set.of("Lantern Bay", "Static Bloom"),
                Set.of(list.getItemAtPosition(0), list.getItemAtPosition(1)));
        assertEquals(2, list.getCount());

        shadowOf(list).performItemClick(1);
        idle(100);
        // The tapped row's title, with .mp3 added back, names the file whose path became the data
        // source.
        String title = (String) list.getItemAtPosition(1);
        assertEquals(title, ((TextView) activity.findViewById(R.id.player_name_title)).getText());
        assertEquals(DataSource.toDataSource(new File(music, title + ".mp3").getPath()),
                shadowOf(PlayerHolder.getPlayer()).getDataSource());
    }
}
