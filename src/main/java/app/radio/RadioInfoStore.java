/*
 * Reads the radio's cached playlist and station details from text files under the app storage
 * path. It also holds a track URL field as a list item. Each reader swallows read errors and
 * returns whatever it gathered before the failure.
 */
package app.radio;

import android.content.Context;

import app.model.ListItem;
import app.net.NetUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;

public final class RadioInfoStore extends ListItem {
    public String trackUrl;

    public static ArrayList readPlaylist(Context context) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // Each line of playlist.txt becomes one entry. An exception, such as a missing file,
            // ends reading but keeps the lines already added.
            BufferedReader bufferedReader = new BufferedReader(new FileReader(new File(NetUtils.getStoragePath(context) + "/playlist.txt")));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                list.add(readLine);
            }
            bufferedReader.close();
        } catch (Exception e) {
        }
        String string = context.getString(2131952087);
        // An empty or unreadable playlist is replaced by a single entry taken from a string
        // resource, so the list always has at least one element.
        if (list.size() == 0) {
            list.add(string);
        }
        return list;
    }

    /**
     * Returns the first line of radio_info.txt, or an empty string when there is no such line or
     * the file cannot be read.
     */
    public static String readRadioIcon(Context context) {
        HashMap radioInfo = readRadioInfo(context);
        if (radioInfo.get("radio_icon") != null) {
            return (String) radioInfo.get("radio_icon");
        }
        return "";
    }

    public static HashMap readRadioInfo(Context context) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            // Line one is stored as radio_icon and line two as radio_subtitle. Later lines are
            // ignored, and a missing line leaves its key absent.
            BufferedReader bufferedReader = new BufferedReader(new FileReader(new File(NetUtils.getStoragePath(context) + "/radio_info.txt")));
            String readLine = bufferedReader.readLine();
            if (readLine != null) {
                hashMap.put("radio_icon", readLine);
            }
            String readLine2 = bufferedReader.readLine();
            if (readLine2 != null) {
                hashMap.put("radio_subtitle", readLine2);
            }
            bufferedReader.close();
        } catch (Exception e) {
        }
        return hashMap;
    }

    public RadioInfoStore() {
        super(0);
    }
}
