/*
 * Plain holder for three strings, type, content and additional; only the first two have getters,
 * and toString prints all three under the label Metadata.
 */
package com.valvirex.sdk.module.content;

public class ContentEnvelope {
    private String type;
    private String content;
    private String additional;

    public ContentEnvelope() {
        
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "Metadata [type=" + type + ", content=" + content + ", additional=" + additional
                + "]";
    }

}
