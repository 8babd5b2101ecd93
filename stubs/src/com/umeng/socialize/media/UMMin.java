// Stand-in for the Umeng share / third-party sign-in SDK (com.umeng.socialize): no real platform is reached; see README.
package com.umeng.socialize.media;

/** A WeChat mini program to share: the web page for old clients, the program's path, title, description. */
public class UMMin {
    private final String url;
    private String path;
    private String title;
    private String description;

    public UMMin(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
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

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
