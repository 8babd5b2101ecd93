// Stand-in for the Umeng share / third-party sign-in SDK (com.umeng.socialize): no real platform is reached; see README.
package com.umeng.socialize.media;

/** A web page to share: its link, title, description and thumbnail. */
public class UMWeb {
    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
    }

    public String toUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
