/*
 * Supplies layout templates for video calls: an asymmetric and a symmetric LayoutDataSet plus a
 * cap on remote video count. create tries to read a JSON file named CustomizedLayout at the
 * external storage root into a Template. If the file is absent or an IOException occurs, it builds
 * the defaults from the static CellData constants with a cap of 3. Every shown cell uses fractions
 * between 0 and 1 in left, top, right, bottom order. getLayout picks a set by mode.
 */
package com.valvirex.module.call.video.layout;

import android.annotation.TargetApi;
import android.os.Environment;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.util.Log;

import com.valvirex.util.JsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

@Keep
public class Template {

    private static final String TAG = "Template";

    public static final int LAYOUTMODE_ASYMMETRY = 0;
    public static final int LAYOUTMODE_SYMMETRY = 1;


    /**
     * LEFT_TOP runs from SPACE to SPACE + LAYOUT_PERCENT on both axes, about 0.0117 to 0.1977.
     * RIGHT_BOTTOM mirrors it from about 0.8023 to 0.9883.
     */
    private static final float LAYOUT_PERCENT    = 0.18594274f;
    private static final float SPACE             = 0.011714379f;
    public static final int CONTENT_PEOPLE_MAX_COUNT = 1;

    public static final CellData LEFT_TOP = new CellData(SPACE, SPACE, SPACE + LAYOUT_PERCENT, SPACE + LAYOUT_PERCENT);
    public static final CellData LEFT_BOTTOM = new CellData(SPACE, 1 - SPACE - LAYOUT_PERCENT, SPACE + LAYOUT_PERCENT
            , 1 - SPACE);
    public static final CellData RIGHT_BOTTOM = new CellData(1 - SPACE - LAYOUT_PERCENT, 1 - SPACE - LAYOUT_PERCENT
            , 1 - SPACE, 1 - SPACE);
    public static final CellData[] PEOPLE_ON_WHITEBOARD = new CellData[] { LEFT_TOP };

    /**
     * A 0.2 by 0.2 cell near the bottom-right corner, with 0.011 left to each edge.
     */
    public static final CellData[] PEOPLE_ON_CONTENT = { new CellData(0.789f, 0.789f, 0.989f, 0.989f) };

    /**
     * A zero-area cell that fills slots meant to show nothing. LAYOUT_DATA_P2P uses it to pad its
     * cell array to three entries.
     */
    public static final CellData INVISIBLE_RECT = new CellData(0.0f, 0.0f, 0.0f, 0.0f);

    public static final CellData[] INVISIBLE_CONTENTS = {INVISIBLE_RECT};

    public static final CellData FULLSCREEN_RECT = new CellData(0.0f, 0.0f, 1.0f, 1.0f);

    /**
     * Built from RIGHT_BOTTOM, a cell array of one full-screen cell and two invisible cells, and
     * no visible content cell. Both default sets use it as their first entry.
     */
    public static final LayoutData LAYOUT_DATA_P2P = new LayoutData(RIGHT_BOTTOM, new CellData[] { FULLSCREEN_RECT
            , INVISIBLE_RECT, INVISIBLE_RECT }, INVISIBLE_CONTENTS);

    /**
     * The QUAR cells are half-width and half-height. For example, QUAR_RIGHT_CENTER spans x 0.5 to
     * 1.0 and y 0.25 to 0.75, so it sits vertically centred on the right.
     */
    public static final float F_HALF = 0.5f;
    public static final CellData QUAR_LEFT_TOP = new CellData(0.0f, 0.0f, F_HALF, F_HALF);
    public static final CellData QUAR_RIGHT_TOP = new CellData(F_HALF, 0.0f, 1.0f, F_HALF);
    public static final CellData QUAR_LEFT_BOTTOM = new CellData(0.0f, F_HALF, F_HALF, 1.0f);
    public static final CellData QUAR_RIGHT_BOTTOM = new CellData(F_HALF, F_HALF, 1.0f, 1.0f);
    public static final CellData QUAR_RIGHT_CENTER = new CellData(F_HALF, 0.25f, 1.0f, 0.75f);
    public static final CellData QUAR_LEFT_CENTER = new CellData(0.0f, 0.25f, F_HALF, 0.75f);
    public static final CellData QUAR_CENTER_TOP = new CellData(0.25f, 0.0f, 0.75f, F_HALF);
    /**
     * BIG_LEFT is 0.75 by 0.75, from y 0.125 to 0.875. The LITTLE cells stack in the right quarter
     * column in 0.25-high steps (0.125–0.375, 0.375–0.625, 0.625–0.875), matching BIG_LEFT's
     * height.
     */
    public static final CellData LITTLE_RIGHT_BOTTOM = new CellData(0.75f, 0.625f, 1.0f, 0.875f);
    public static final CellData BIG_LEFT = new CellData(0.0f, 0.125f, 0.75f, 0.875f);
    public static final CellData LITTLE_RIGHT_TOP = new CellData(0.75f, 0.125f, 1.0f, 0.375f);
    public static final CellData LITTLE_RIGHT_CENTER = new CellData(0.75f, 0.375f, 1.0f, 0.625f);

    public static final LayoutData[] LAYOUT_VIDEO_CONTENT = {
            new LayoutData(INVISIBLE_RECT, new CellData[] { FULLSCREEN_RECT, RIGHT_BOTTOM }, INVISIBLE_CONTENTS) };



    /**
     * Used only when building the default template in create.
     */
    private static final int MAX_REMOTE_VIDEO = 3;
    
    private final LayoutDataSet asymmetry;
    private final LayoutDataSet symmetry;
    private final int remoteVideoCount;

    public Template(LayoutDataSet asymmetry, LayoutDataSet symmetry, int remoteVideoCount) {
        // Stores the arguments as given, without null checks.
        this.asymmetry = asymmetry;
        this.symmetry = symmetry;
        this.remoteVideoCount = remoteVideoCount;
    }

    @NonNull
    @TargetApi(19)
    public static Template create() {
        File config = new File(Environment.getExternalStorageDirectory(), "CustomizedLayout");
        if (config.exists()) {
            // Try-with-resources closes the stream even when parsing fails. It needs API level 19,
            // hence @TargetApi(19).
            try (InputStream is = new FileInputStream(config)) {
                return JsonUtil.toObject(is, Template.class);
            } catch (IOException e) {
                // A read failure is logged and control falls through to the default template
                // rather than failing.
                Log.e(TAG, "create template", e);
            }
        } else {
            Log.i(TAG, "use default layout, cannot find config: " + config.getAbsolutePath());
        }
        return new Template(createAsymmetry(),  createSymmetry(), MAX_REMOTE_VIDEO);
    }

    public int getMaxRemoteCount() {
        return remoteVideoCount;
    }

    private static LayoutDataSet createSymmetry() {
        // Three entries: LAYOUT_DATA_P2P, then a top-centre cell over two bottom quarters with the
        // third slot invisible, then a full 2x2 grid.
        LayoutData[] layoutData = { LAYOUT_DATA_P2P, new LayoutData(QUAR_CENTER_TOP, new CellData[]{
                QUAR_LEFT_BOTTOM, QUAR_RIGHT_BOTTOM, INVISIBLE_RECT
        }, INVISIBLE_CONTENTS), new LayoutData(QUAR_LEFT_TOP, new CellData[]{
                QUAR_RIGHT_TOP, QUAR_LEFT_BOTTOM, QUAR_RIGHT_BOTTOM
        }, INVISIBLE_CONTENTS) };
        // The third set argument is passed as null.
        return new LayoutDataSet(layoutData, LAYOUT_VIDEO_CONTENT
                , null);
    }

    private static LayoutDataSet createAsymmetry() {
        // Three entries: LAYOUT_DATA_P2P, then BIG_LEFT with LITTLE_RIGHT_TOP and an invisible
        // third slot, then BIG_LEFT with LITTLE_RIGHT_TOP and LITTLE_RIGHT_CENTER. The last two
        // also use LITTLE_RIGHT_BOTTOM.
        LayoutData[] layoutData = { LAYOUT_DATA_P2P,
                new LayoutData(LITTLE_RIGHT_BOTTOM, new CellData[] { BIG_LEFT, LITTLE_RIGHT_TOP, INVISIBLE_RECT },
                        INVISIBLE_CONTENTS),
                new LayoutData(LITTLE_RIGHT_BOTTOM, new CellData[] { BIG_LEFT, LITTLE_RIGHT_TOP, LITTLE_RIGHT_CENTER },
                        INVISIBLE_CONTENTS) };
        return new LayoutDataSet(layoutData, LAYOUT_VIDEO_CONTENT, null);
    }

    public LayoutDataSet getLayout(int layoutMode) {
        // Any mode other than LAYOUTMODE_SYMMETRY, for example -1 or 5, returns the asymmetric
        // set.
        switch (layoutMode) {
            case LAYOUTMODE_SYMMETRY:
                return symmetry;
            case LAYOUTMODE_ASYMMETRY:
            default:
                return asymmetry;

        }
    }
}
