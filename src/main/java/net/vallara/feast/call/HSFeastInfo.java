/*
 * Plain data holder for one feast entry, filled by HSFeastInfoManager and read through getters.
 * Every text field is stored as the string it was given, and toString prints all the fields.
 */
package net.vallara.feast.call;

/**
 * Feast数据实体类
 */
public class HSFeastInfo {


    /**
     * Defaults to 0 when never set, which is what HSFeastInfoManager returns when no entry exists
     * for the cpid.
     */
    private int cpid;
    private String title;
    private String tech_type;
    private String content_list_type;

    private String source_id;
    /**
     * Kept as a string; no numeric check is made here.
     */
    private String rating;
    private String short_description;
    private String long_description;

    private String orientation;
    private String small_icon_url;
    private String large_icon_url;
    private String large_picture;

    private String remark;
    private String region;

    /**
     * Every field starts as null, except cpid, which starts at 0, until a setter is called.
     */
    public HSFeastInfo() {
    }

    public String getContent_list_type() {
        return content_list_type;
    }

    public int getCpid() {
        return cpid;
    }

    public String getLarge_icon_url() {
        return large_icon_url;
    }

    public String getLarge_picture() {
        return large_picture;
    }

    public String getLong_description() {
        return long_description;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getRating() {
        return rating;
    }

    public String getRegion() {
        return region;
    }

    public String getRemark() {
        return remark;
    }

    public String getShort_description() {
        return short_description;
    }

    public String getSmall_icon_url() {
        return small_icon_url;
    }

    public String getSource_id() {
        return source_id;
    }

    public String getTech_type() {
        return tech_type;
    }

    public String getTitle() {
        return title;
    }

    public void setContent_list_type(String content_list_type) {
        this.content_list_type = content_list_type;
    }

    public void setCpid(int cpid) {
        this.cpid = cpid;
    }

    public void setLarge_icon_url(String large_icon_url) {
        this.large_icon_url = large_icon_url;
    }

    public void setLarge_picture(String large_picture) {
        this.large_picture = large_picture;
    }

    public void setLong_description(String long_description) {
        this.long_description = long_description;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public void setSmall_icon_url(String small_icon_url) {
        this.small_icon_url = small_icon_url;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public void setTech_type(String tech_type) {
        this.tech_type = tech_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The output is labelled FeastBean and includes every field. Null strings appear as null,
     * because string concatenation prints them that way.
     */
    @Override
    public String toString() {
        return "FeastBean{" +
                "cpid=" + cpid +
                ", title='" + title + '\'' +
                ", tech_type='" + tech_type + '\'' +
                ", content_list_type='" + content_list_type + '\'' +
                ", source_id='" + source_id + '\'' +
                ", rating='" + rating + '\'' +
                ", short_description='" + short_description + '\'' +
                ", long_description='" + long_description + '\'' +
                ", orientation='" + orientation + '\'' +
                ", small_icon_url='" + small_icon_url + '\'' +
                ", large_icon_url='" + large_icon_url + '\'' +
                ", large_picture='" + large_picture + '\'' +
                ", remark='" + remark + '\'' +
                ", region='" + region + '\'' +
                '}';
    }
}
