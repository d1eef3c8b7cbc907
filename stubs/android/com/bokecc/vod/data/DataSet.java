// Stand-in for com.bokecc.vod.data.DataSet of the video vendor's VOD demo: the download records,
// one per video id, kept in the app's SharedPreferences.
package com.bokecc.vod.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.bokecc.dwlivedemo.DWApplication;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DataSet {

    private static SharedPreferences prefs() {
        return DWApplication.getContext().getSharedPreferences("download_infos", Context.MODE_PRIVATE);
    }

    public static List<DownloadInfo> getDownloadInfos() {
        List<DownloadInfo> infos = new ArrayList<>();
        Gson gson = new Gson();
        for (Object json : prefs().getAll().values()) {
            infos.add(gson.fromJson((String) json, DownloadInfo.class));
        }
        return infos;
    }

    public static boolean hasDownloadInfo(String videoId) {
        return prefs().contains(videoId);
    }

    public static void addDownloadInfo(DownloadInfo info) {
        prefs().edit().putString(info.getVideoId(), new Gson().toJson(info)).apply();
    }
}
