/*
 * Supplies call video layouts as cell rectangles given in screen fractions (0 to 1 on each axis).
 * The cells are grouped into a LayoutData per people count and into one LayoutDataSet per style.
 * create() loads a Template from a JSON file named CustomizedLayout at the external storage root
 * when that file exists. Otherwise it falls back to built-in asymmetric and symmetric sets with
 * three remote slots. Callers pick a set with getLayout and read the remote limit with
 * getMaxRemoteCount. Default cells are shared static instances, so the same CellData objects
 * appear in several layouts.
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

/**
 * Template class
 *
 */
@Keep
public class Template {
    private static final String TAG = "Template";
    // layout style
    /**
     * LayoutMode Asymmetry
     */
    public static final int LAYOUTMODE_ASYMMETRY = 0;
    /**
     * LayoutMode Symmetry
     */
    public static final int LAYOUTMODE_SYMMETRY = 1;

    // (L,t,R,b)
    private final static float LAYOUT_PERCENT = 0.18594274f;
    /**
     * LEFT_TOP, LEFT_BOTTOM and RIGHT_BOTTOM are cells LAYOUT_PERCENT wide and high, inset by
     * SPACE from two edges. For example, RIGHT_BOTTOM spans 1 - SPACE - LAYOUT_PERCENT to 1 -
     * SPACE on both axes.
     */
    private final static float SPACE = 0.011714379f;

    /**
     * counts of content max
     */
    public static final int CONTENT_PEOPLE_MAX_COUNT = 1;

    // Cell Data
    public final static CellData LEFT_TOP = new CellData(SPACE, SPACE, SPACE
            + LAYOUT_PERCENT, SPACE + LAYOUT_PERCENT);
    /**
     * Cell Data LEFT BOTTOM
     */
    public final static CellData LEFT_BOTTOM = new CellData(SPACE,
            1 - LAYOUT_PERCENT - SPACE, SPACE + LAYOUT_PERCENT,
            1 - SPACE);
    /**
     * Cell Data RIGHT BOTTOM
     */
    public final static CellData RIGHT_BOTTOM = new CellData(1 - SPACE
            - LAYOUT_PERCENT, 1 - LAYOUT_PERCENT - SPACE, 1 - SPACE,
            1 - SPACE);

    public final static CellData[] PEOPLE_ON_WHITEBOARD = new CellData[]{
            LEFT_TOP
    };

    /**
     * A single people cell 0.2 wide and high that ends at 0.989, about 0.011 from the right and
     * bottom edges.
     */
    public final static CellData[] PEOPLE_ON_CONTENT = new CellData[]{
            new CellData(0.789f, 0.789f, 0.989f, 0.989f)
    };


    /**
     * Invisible Rect
     */
    public final static CellData INVISIBLE_RECT = new CellData(0, 0, 0, 0);
    /**
     * Invisible Contents data array
     */
    public final static CellData[] INVISIBLE_CONTENTS = new CellData[]{
            INVISIBLE_RECT
    };

    /**
     * FullScreen Rect
     */
    public final static CellData FULLSCREEN_RECT = new CellData(0, 0, 1, 1);

    /**
     * P2P Layout Data
     */
    public final static LayoutData LAYOUT_DATA_P2P = new LayoutData(
            RIGHT_BOTTOM, new CellData[]{
            FULLSCREEN_RECT,
            INVISIBLE_RECT,
            INVISIBLE_RECT
    }, INVISIBLE_CONTENTS);

    /**
     * Half Size
     */
    public final static float F_HALF = 0.5f;
    /**
     * QuarLeftTop
     */
    public final static CellData QUAR_LEFT_TOP = new CellData(0, 0, F_HALF,
            F_HALF);
    /**
     * QuarRightTop
     */
    public final static CellData QUAR_RIGHT_TOP = new CellData(F_HALF, 0, 1,
            F_HALF);
    /**
     * QuarLeftBotton
     */
    public final static CellData QUAR_LEFT_BOTTOM = new CellData(0, F_HALF,
            F_HALF, 1);
    /**
     * QuarRightBotton
     */
    public final static CellData QUAR_RIGHT_BOTTOM = new CellData(F_HALF,
            F_HALF, 1, 1);
    /**
     * QuarRightCenter
     */
    public final static CellData QUAR_RIGHT_CENTER = new CellData(F_HALF, 0.25f,
            1, 0.75f);

    /**
     * QuarLeftCenter
     */
    public final static CellData QUAR_LEFT_CENTER = new CellData(0, 0.25f,
            F_HALF, 0.75f);

    /**
     * QuarCenterTop
     */
    public final static CellData QUAR_CENTER_TOP = new CellData(0.25f, 0,
            0.75f, F_HALF);

    /**
     * LittleRightBotton
     */
    public final static CellData LITTLE_RIGHT_BOTTOM = new CellData(0.75f,
            0.625f, 1, 0.875f);

    /**
     * Bigleft
     */
    public final static CellData BIG_LEFT = new CellData(0, 0.125f, 0.75f, 0.875f);

    /**
     * LittleRightTop
     */
    public final static CellData LITTLE_RIGHT_TOP = new CellData(0.75f,
            0.125f, 1, 0.375f);

    /**
     * LittleRightCenter
     */
    public final static CellData LITTLE_RIGHT_CENTER = new CellData(0.75f, 0.375f,
            1, 0.625f);

    /**
     * Layout Data Content
     */
    public static final LayoutData[] LAYOUT_VIDEO_CONTENT = new LayoutData[]{
            new LayoutData(INVISIBLE_RECT, new CellData[]{
                    FULLSCREEN_RECT,
                    RIGHT_BOTTOM
            }, INVISIBLE_CONTENTS)
    };

    /**
     * Matches the three people cells in every default LayoutData.
     */
    private final static int MAX_REMOTE_VIDEO = 3;
    private final LayoutDataSet asymmetry;
    private final LayoutDataSet symmetry;
    private final int remoteVideoCount;


    /**
     * Constructor
     */
    public Template(LayoutDataSet asymmetry, LayoutDataSet symmetry, int remoteVideoCount) {
        this.asymmetry = asymmetry;
        this.symmetry = symmetry;
        this.remoteVideoCount = remoteVideoCount;
    }

    /**
     * Create Template
     *
     * @return Template
     */
    @TargetApi(19)
    @NonNull
    public static Template create() {
        // The path is fixed, and only the file's existence decides between loading and defaults.
        File file = new File(Environment.getExternalStorageDirectory(),
                "CustomizedLayout");
        if (file.exists()) {
            // try-with-resources, which requires API 19 as @TargetApi(19) declares, closes the
            // stream whether parsing returns or throws.
            try (InputStream in = new FileInputStream(file)) {
                return JsonUtil.toObject(in, Template.class);
            } catch (IOException e) {
                // Only IOException is caught: after logging, control falls through to the defaults
                // below. Other exceptions from parsing propagate to the caller.
                Log.e(TAG, "create template", e);
            }
        } else {
            Log.i(TAG, "use default layout, cannot find config: "
                    + file.getAbsolutePath());
        }
        // Reached when the file is missing or reading failed. Each call builds fresh sets around
        // the shared static cells.
        return new Template(createAsymmetry(), createSymmetry(),
                MAX_REMOTE_VIDEO);
    }

    /**
     * Get max remote count
     *
     * @return human count, not including self
     */
    public int getMaxRemoteCount() {
        // Returns 3 for the built-in template; a loaded template returns whatever value it holds.
        return remoteVideoCount;
    }


    /**
     * Entry k shows k + 1 visible people. Index 0 is P2P: one full-screen person with the preview
     * at bottom right. Index 1 puts the preview in the top-center quarter and two people across
     * the bottom half. Index 2 is a 2x2 grid with the preview at top-left.
     */
    private static LayoutDataSet createSymmetry() {
        LayoutData[] peopleAndPreview = new LayoutData[]{
                LAYOUT_DATA_P2P,
                new LayoutData(QUAR_CENTER_TOP, new CellData[]{
                        QUAR_LEFT_BOTTOM,
                        QUAR_RIGHT_BOTTOM,
                        INVISIBLE_RECT
                }, INVISIBLE_CONTENTS),
                new LayoutData(QUAR_LEFT_TOP, new CellData[]{
                        QUAR_RIGHT_TOP,
                        QUAR_LEFT_BOTTOM,
                        QUAR_RIGHT_BOTTOM
                },INVISIBLE_CONTENTS)
        };

        // Content layouts reuse LAYOUT_VIDEO_CONTENT, the same array instance used by
        // createAsymmetry. The connecting set is null, so reading previewConnecting from the
        // defaults yields null.
        return new LayoutDataSet(peopleAndPreview, LAYOUT_VIDEO_CONTENT, null);
    }


    /**
     * Keeps a large left cell (x 0 to 0.75, y 0.125 to 0.875) and stacks quarter-height cells in
     * the right column. People sit at y 0.125–0.375 and 0.375–0.625, and the preview at
     * 0.625–0.875. Index 0 is again P2P.
     */
    private static LayoutDataSet createAsymmetry() {
        LayoutData[] peopleAndPreview = new LayoutData[]{
                LAYOUT_DATA_P2P,
                new LayoutData(
                        LITTLE_RIGHT_BOTTOM, new CellData[]{
                        BIG_LEFT,
                        LITTLE_RIGHT_TOP,
                        INVISIBLE_RECT
                }, INVISIBLE_CONTENTS),
                new LayoutData(
                        LITTLE_RIGHT_BOTTOM, new CellData[]{
                        BIG_LEFT,
                        LITTLE_RIGHT_TOP,
                        LITTLE_RIGHT_CENTER
                }, INVISIBLE_CONTENTS),

        };

        return new LayoutDataSet(peopleAndPreview, LAYOUT_VIDEO_CONTENT, null);
    }

    /**
     * get Layout data set
     *
     * @param layoutStyle style
     * @return LayoutDataSet
     */
    public LayoutDataSet getLayout(int layoutStyle) {
        // Style 1 selects symmetry, while 0 and any other value, for example 7, fall through to
        // asymmetry.
        switch (layoutStyle) {
            case LAYOUTMODE_SYMMETRY:
                return symmetry;
            case LAYOUTMODE_ASYMMETRY:
            default:
                return asymmetry;
        }
    }
}
