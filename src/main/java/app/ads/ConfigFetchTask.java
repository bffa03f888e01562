/*
 * Downloads the ad configuration on a background thread and applies it on the main thread.
 * doInBackground builds the request from the app id resource, the tablet flag and the package name
 * and version. It streams the reply into a temporary file beside the target path and keeps the
 * file only when it parses as JSON with tcc.data. onPostExecute then rebuilds the application's
 * AdSettings, carrying over granted consents, and either starts the consent flow or continues
 * without it.
 */
package app.ads;

import com.tcc.android.common.R;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TCCApplication;

import app.core.TaggedHolder;
import app.net.NetUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigFetchTask extends AsyncTask
{
    /**
     * primary is cast to Context, and the post step acts only when it is an Activity. secondary is
     * the path of the saved config, with ".tmp" appended for the download.
     */
    public final TaggedHolder fetchContext;
    public ConfigFetchTask(TaggedHolder taggedHolder)
    {
        this.fetchContext = taggedHolder;
    }

    /**
     * Overwrites any earlier temporary file. The input stream is closed by the caller.
     */
    public final void saveToFile(InputStream inputStream) throws IOException
    {
        File file = new File((String) this.fetchContext.secondary + ".tmp");
        try (FileOutputStream fileOutputStream = new FileOutputStream(file))
        {
            byte[] buffer = new byte[4096];

            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1)
            {
                fileOutputStream.write(buffer, 0, bytesRead);
            }
        }
        catch (IOException e)
        {
            // a partial download is not kept
            file.delete();
            throw e;
        }
    }

    @Override
    public final Object doInBackground(Object... params)
    {
        JSONObject tccJSONBanner = null;
        Log.v("TCCADS", "Avvio richiesta configurazione banner");


        String url;
        AdvertisingIdClient.Info adInfo = null;
        try
        {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo((Context) this.fetchContext.primary);
        }
        catch (Exception ignored) {}

        try
        {
            if(adInfo != null)
            {
                String id = adInfo.getId();
                boolean isLimitAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled();
            }

            String appId = ((Context) this.fetchContext.primary).getResources().getString(R.string.appId);
            boolean isTablet = ((Context) this.fetchContext.primary).getResources().getBoolean(R.bool.isTablet);

            // Left empty when the package info cannot be read, so those query parameters are then
            // omitted.
            String appName = "";
            String appVersion = "";
            try
            {
                PackageManager packageManager = ((Context) this.fetchContext.primary).getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(((Context) this.fetchContext.primary).getPackageName(), 0);
                appName = "&app_name=" + packageInfo.packageName;
                appVersion = "&app_version=" + packageInfo.versionName;
            }
            catch (Exception ignored)
            {
            }

            url = "https://" + appId + ".banner.v1.ads-api.example/?os=1&istablet=" + isTablet + appName + appVersion;
            try (InputStream tccJSONInput = NetUtils.openStream(url))
            {
                this.saveToFile(tccJSONInput);
            }

            // A failed download never reaches this point, because the outer catch returns null.
            File tempFile = new File((String) this.fetchContext.secondary + ".tmp");
            if (tempFile.exists())
            {
                BufferedReader br = new BufferedReader(new FileReader((String) this.fetchContext.secondary + ".tmp"));
                String line;
                String json = "";

                // readLine drops line breaks, and lines that are exactly "false" are skipped. A
                // body of only "false" therefore leaves json empty, and the temporary file is
                // deleted.
                while ((line = br.readLine()) != null)
                {
                    if (!line.equals("false"))
                    {
                        json = json + line;
                    }
                }
                br.close();

                if (!json.equals(""))
                {
                    try
                    {
                        tccJSONBanner = new JSONObject(json);
                        JSONObject tcc =  tccJSONBanner.getJSONObject("tcc");

                        // Only a config with tcc.data is kept: the temporary file becomes the real
                        // file and the JSON is returned. A missing tcc or invalid JSON gives null.
                        if (tcc.has("data"))
                        {
                            tempFile.renameTo(new File((String) this.fetchContext.secondary));
                            return tccJSONBanner;
                        }
                        else
                        {
                            tccJSONBanner = null;
                        }

                    }
                    catch (JSONException ignored)
                    {
                        tccJSONBanner = null;
                    }
                }
            }

            // Reached when a reply is rejected without an exception, so the rejected temporary
            // file is removed.
            tempFile.delete();
        }
        catch (Exception ignored) { tccJSONBanner = null; }

        return tccJSONBanner;
    }

    @Override
    public final void onPostExecute(Object result)
    {
        // A null result, from any failure, leaves the current settings and the consent flow
        // untouched.
        JSONObject data = (JSONObject) result;

        if (data != null && this.fetchContext.primary instanceof Activity)
        {
            if(((Activity) this.fetchContext.primary).getApplication() instanceof TCCApplication)
            {
                Activity activity = (Activity) this.fetchContext.primary;
                TCCApplication applicationContext = (TCCApplication)activity.getApplication();
                TaggedHolder taggedHolder = new TaggedHolder(activity, 27);
                // Consents granted earlier survive the reload: they are taken from the old
                // settings and set on the new ones, or an empty list is used when no settings
                // existed.
                List<String> newConsents = new ArrayList<>();

                AdSettings localSettings = applicationContext.adConfig;

                if(localSettings != null)
                    newConsents = localSettings.grantedConsents;

                applicationContext.adConfig = taggedHolder.parseAdConfig(data);
                applicationContext.adConfig.grantedConsents = newConsents;
            }
        }

        // A config with tcc.cmp starts the consent flow with that value. Otherwise the application
        // is initialised and the activity continues without it.
        if (data != null && this.fetchContext.primary instanceof TCCActionBarActivity)
        {
            try
            {
                JSONObject tcc = data.getJSONObject("tcc");
                if(tcc.has("cmp"))
                {
                    ((TCCActionBarActivity) this.fetchContext.primary).startCmp(data.getJSONObject("tcc").getString("cmp"));

                }
                else
                {
                    NetUtils.initApplication((TCCApplication) ((Activity) this.fetchContext.primary).getApplication());
                    ((TCCActionBarActivity) this.fetchContext.primary).continueWithoutCmp();
                }
            }
            catch (JSONException ignored) {}
        }

    }
}
