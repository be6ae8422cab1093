/*
 * Groups three LayoutData arrays for one layout style: people with preview, people with preview
 * and content, and preview while connecting. The last array is null in Template's defaults.
 */
package com.valvirex.module.call.video.layout;

import android.support.annotation.Keep;

/**
 * Layout Data Set class
 *
 */
@Keep
public class LayoutDataSet {
    public final LayoutData[] peopleAndPreview;
    public final LayoutData[] peoplePreviewContent;
    public final LayoutData[] previewConnecting;

    /**
     * Constructor
     */
    public LayoutDataSet(LayoutData[] peopleAndPreview,
                         LayoutData[] peoplePreviewContent, LayoutData[] previewConnecting) {
        this.peopleAndPreview = peopleAndPreview;
        this.peoplePreviewContent = peoplePreviewContent;
        this.previewConnecting = previewConnecting;
    }
}
