/*
 * Keeps two sound toggles, both on by default, and writes them to the app's private shared
 * preferences through a fresh editor on each save. It also has a helper that pull-parses the
 * gameData.xml asset with namespace handling off, and one that picks the smaller of two scale
 * ratios against an 800 by 480 reference.
 */
package com.brisanix.balloonshooting.AllData;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.util.Log;

import com.brisanix.balloonshooting.R;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DataSource {

    private Context context;
    private boolean isBackGroundSoundOn = true;
    private boolean isSoundOn = true;

    public DataSource(Context context) {
        this.context = context;
    }

    /**
     * Float division by the screen size gives the ratio that fits 800x480 on the screen, and the
     * smaller ratio wins. For 1920x1080, 800/1920 is about 0.417 and 480/1080 about 0.444, so
     * 0.417 is returned. A zero dimension makes that ratio Infinity.
     */
    private float calcMinScale(PointF screenSize) {

        float widthScale = 800 / screenSize.x;
        float heightScale = 480 / screenSize.y;

        if (widthScale < heightScale)
            return widthScale;

        return heightScale;
    }

    private SharedPreferences.Editor getPrefEditor() {
        // The file name comes from the savedPref string resource, and MODE_PRIVATE limits the file
        // to this app.
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.savedPref), Context.MODE_PRIVATE);
        return preferences.edit();
    }

    private void loadData() {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            InputStream inputStream = context.getAssets().open("gameData.xml");
            xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect the encoding from the stream.
            xpp.setInput(inputStream, null);
            parseXML(xpp);

        } catch (XmlPullParserException e) {
            e.printStackTrace();
            Log.d("Test XML", "error");
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("Test XML", "error");
        }
    }

    private void parseXML(XmlPullParser parser) throws XmlPullParserException, IOException {
        Log.d("DataSource", "parseXML");
    }

    public boolean getIsBackGroundSoundOn() {
        return isBackGroundSoundOn;
    }

    public boolean getIsSoundOn() {
        return isSoundOn;
    }

    public void saveSoundStatus() {
        SharedPreferences.Editor prefEditor = getPrefEditor();
        prefEditor.putBoolean("isSoundOn", isSoundOn);
        prefEditor.putBoolean("isBackGroundSoundOn", isBackGroundSoundOn);
        // commit writes synchronously, and its boolean result is not checked.
        prefEditor.commit();
    }

    public void setIsBackGroundSoundOn(boolean isBackGroundSoundOn) {
        this.isBackGroundSoundOn = isBackGroundSoundOn;
        // Saves both flags, so an earlier unsaved change to isSoundOn is written here as well.
        saveSoundStatus();
    }

    public void setIsSoundOn(boolean isSoundOn) {
        // Only the field changes here; the value reaches preferences on the next saveSoundStatus
        // call.
        this.isSoundOn = isSoundOn;
    }
}
