package com.obdatix.customer.task.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One step of a screenshot task, by type: 1 text proof, 2 screenshot proof, 3 link, 4 code to
 * copy, 5 images, 6 image to save. A submission sends the proof steps back with tempContent (type
 * 1) or imageUrl (type 2) filled in.
 */
public class TaskStepEntity implements Serializable {

    public int type;
    /** The step's number as shown, e.g. "1". */
    public String num;
    public String title;
    public boolean titleStrong;
    /** A colour such as "#FF8000", or empty for the default. */
    public String titleColor;
    public String url;
    public String urlDesc;
    public String code;
    public List<ContentVO> content;
    public String tempContent;
    public String imageExample;
    public String imageUrl;
    public List<String> imageList;
    public String image;
    /** Type 6: 0 offers only saving the image, anything else also saving and scanning it. */
    public int imageType;
    public String btnDesc;

    /**
     * A field the user fills in (type 1).
     */
    public static class ContentVO implements Serializable {
        public String title;
    }
}
