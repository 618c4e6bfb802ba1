package net.vallara.feast.model.request;

import java.io.Serializable;
import java.util.List;

/**
 * Body of /feast/api/v1/get_feast_list (Gson, snake_case fields). Serializable: ObjectCache keeps
 * it on disk and FeastInfoProvider passes its beans in Bundles.
 */
public class FeastListResponse implements Serializable {
    private MetaBean meta;
    private DataBean data;

    public MetaBean getMeta() {
        return meta;
    }

    public DataBean getData() {
        return data;
    }

    public static class MetaBean implements Serializable {
        private int code;
        private String error_message;

        public int getCode() {
            return code;
        }

        public String getError_message() {
            return error_message;
        }
    }

    public static class DataBean implements Serializable {
        private List<FeastBean> feast;
        private ConfigBean config;

        public List<FeastBean> getFeast() {
            return feast;
        }

        public void setFeast(List<FeastBean> feast) {
            this.feast = feast;
        }

        public ConfigBean getConfig() {
            return config;
        }

        /** Event sampling rate (percent, integer text) and list refresh interval in hours. */
        public static class ConfigBean implements Serializable {
            private String sampling_rate;
            private String refresh_time;

            public String getSampling_rate() {
                return sampling_rate;
            }

            public String getRefresh_time() {
                return refresh_time;
            }
        }

        /** One feast (game or news) of the list; the material fields come from the ad info. */
        public static class FeastBean implements Serializable {
            private int cpid;
            private int cid;
            private int material_id;
            private int can_jump_detail;
            private String title;
            private String tech_type;
            private String content_list_type;
            private String source_id;
            private String rating;
            private String short_description;
            private String long_description;
            private String orientation;
            private String small_icon_url;
            private String large_icon_url;
            private String large_picture;
            private String url;
            private String remark;
            private String region;
            private String close_btn_type;
            private String material_url;
            private String format;
            private String size_kb;
            private String type;
            private String size_px;

            public int getCpid() {
                return cpid;
            }

            public int getCid() {
                return cid;
            }

            public void setCid(int cid) {
                this.cid = cid;
            }

            public int getMaterial_id() {
                return material_id;
            }

            public void setMaterial_id(int material_id) {
                this.material_id = material_id;
            }

            public int getCan_jump_detail() {
                return can_jump_detail;
            }

            public void setCan_jump_detail(int can_jump_detail) {
                this.can_jump_detail = can_jump_detail;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTech_type() {
                return tech_type;
            }

            public void setTech_type(String tech_type) {
                this.tech_type = tech_type;
            }

            public String getContent_list_type() {
                return content_list_type;
            }

            public void setContent_list_type(String content_list_type) {
                this.content_list_type = content_list_type;
            }

            public String getSource_id() {
                return source_id;
            }

            public void setSource_id(String source_id) {
                this.source_id = source_id;
            }

            public String getRating() {
                return rating;
            }

            public void setRating(String rating) {
                this.rating = rating;
            }

            public String getShort_description() {
                return short_description;
            }

            public void setShort_description(String short_description) {
                this.short_description = short_description;
            }

            public String getLong_description() {
                return long_description;
            }

            public void setLong_description(String long_description) {
                this.long_description = long_description;
            }

            public String getOrientation() {
                return orientation;
            }

            public void setOrientation(String orientation) {
                this.orientation = orientation;
            }

            public String getSmall_icon_url() {
                return small_icon_url;
            }

            public void setSmall_icon_url(String small_icon_url) {
                this.small_icon_url = small_icon_url;
            }

            public String getLarge_icon_url() {
                return large_icon_url;
            }

            public void setLarge_icon_url(String large_icon_url) {
                this.large_icon_url = large_icon_url;
            }

            public String getLarge_picture() {
                return large_picture;
            }

            public void setLarge_picture(String large_picture) {
                this.large_picture = large_picture;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getRegion() {
                return region;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            public String getClose_btn_type() {
                return close_btn_type;
            }

            public void setClose_btn_type(String close_btn_type) {
                this.close_btn_type = close_btn_type;
            }

            public String getMaterial_url() {
                return material_url;
            }

            public void setMaterial_url(String material_url) {
                this.material_url = material_url;
            }

            public String getFormat() {
                return format;
            }

            public void setFormat(String format) {
                this.format = format;
            }

            public String getSize_kb() {
                return size_kb;
            }

            public void setSize_kb(String size_kb) {
                this.size_kb = size_kb;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getSize_px() {
                return size_px;
            }

            public void setSize_px(String size_px) {
                this.size_px = size_px;
            }
        }
    }
}
