/*
 * Declares two GET endpoints relative to the base URL: codekey fetches the API key, and search
 * sends the query and key as the q and key parameters.
 */
package com.melratec.mp3musicfreedownloader;

import com.melratec.mp3musicfreedownloader.MusicBean.CodeKey;
import com.melratec.mp3musicfreedownloader.MusicBean.DatasetWrapper;
import com.melratec.mp3musicfreedownloader.MusicBean.TrackBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MusicApi {
    @GET("codekey")
    Call<CodeKey> getCodeKey();

    @GET("search")
    Call<DatasetWrapper<TrackBean>> search(@Query("q") String query, @Query("key") String key);
}
