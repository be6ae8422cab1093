package com.valvirex.module.call.video.layout;

import android.support.annotation.Keep;

/**
 * Layout Data class
 *
 */
@Keep
public class LayoutData {
    private final CellData preview;
    private final CellData[] people;
    private final CellData[] content;

    /**
     * Constructor
     *
     * @param people  people cell data array
     * @param content content cell data array
     */
    public LayoutData(CellData preview, CellData[] people, CellData[] content) {
        // Arrays are stored as given, with no copy or null check; the templates share these
        // instances.
        this.preview = preview;
        this.people = people;
        this.content = content;
    }

    /**
     * the method to get preview view
     *
     * @return Preview view
     */
    public CellData getPreview() {
        return preview;
    }

    /**
     * the method to get people array
     *
     * @return People array
     */
    public CellData[] getPeople() {
        return people;
    }

    /**
     * the method to get Contents views array
     *
     * @return contents view array
     */
    public CellData[] getContent() {
        return content;
    }
}
