package net.vallara.feast.model.request;

import java.io.Serializable;

/**
 * Body of /feast_ad/api/v1/get_cid_ad_info (Gson): the material (image or mp4) of one cid and the
 * feast content it opens. Serializable: it is passed in a Bundle to FeastInfoProvider.
 */
public class FeastAdInfoResponse implements Serializable {
    private FeastListResponse.MetaBean meta;
    private DataBean data;

    public FeastListResponse.MetaBean getMeta() {
        return meta;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "FeastAdInfoResponse{meta=" + (meta == null ? null : meta.getCode()) + ", data=" + data + "}";
    }

    public static class DataBean implements Serializable {
        private AdListBean ad_list;

        public AdListBean getAd_list() {
            return ad_list;
        }

        @Override
        public String toString() {
            return "{ad_list=" + ad_list + "}";
        }

        public static class AdListBean implements Serializable {
            private MaterialBean material;
            private ContentBean content;

            public MaterialBean getMaterial() {
                return material;
            }

            public ContentBean getContent() {
                return content;
            }

            @Override
            public String toString() {
                return "{material=" + (material == null ? null : material.getMaterial_url())
                        + ", content=" + (content == null ? null : content.getUrl()) + "}";
            }

            public static class MaterialBean implements Serializable {
                private String material_url;
                private int cid;
                private int material_id;
                private String material_format;
                private String size_kb;
                private String material_type;
                private String size_px;

                public String getMaterial_url() {
                    return material_url;
                }

                public int getCid() {
                    return cid;
                }

                public int getMaterial_id() {
                    return material_id;
                }

                public String getMaterial_format() {
                    return material_format;
                }

                public String getSize_kb() {
                    return size_kb;
                }

                public String getMaterial_type() {
                    return material_type;
                }

                public String getSize_px() {
                    return size_px;
                }
            }

            public static class ContentBean implements Serializable {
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
                private int can_jump_detail;

                public String getTitle() {
                    return title;
                }

                public String getTech_type() {
                    return tech_type;
                }

                public String getContent_list_type() {
                    return content_list_type;
                }

                public String getSource_id() {
                    return source_id;
                }

                public String getRating() {
                    return rating;
                }

                public String getShort_description() {
                    return short_description;
                }

                public String getLong_description() {
                    return long_description;
                }

                public String getOrientation() {
                    return orientation;
                }

                public String getSmall_icon_url() {
                    return small_icon_url;
                }

                public String getLarge_icon_url() {
                    return large_icon_url;
                }

                public String getLarge_picture() {
                    return large_picture;
                }

                public String getUrl() {
                    return url;
                }

                public String getRemark() {
                    return remark;
                }

                public String getRegion() {
                    return region;
                }

                public String getClose_btn_type() {
                    return close_btn_type;
                }

                public int getCan_jump_detail() {
                    return can_jump_detail;
                }
            }
        }
    }
}
