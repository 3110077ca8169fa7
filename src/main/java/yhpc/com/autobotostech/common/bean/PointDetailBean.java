/*
 * Models one accident-prone point: an id used as the row key, a parsed info payload and a host
 * URL, with info holding coordinates, advice, governance status, an area description, media lists
 * and answered label rules. PointDetailBeanDao stores the three top-level fields as columns and
 * converts info as a whole into one TEXT column, so a field added under InfoBeanX needs no new
 * column as long as the converter carries it. Every nested type is Serializable with
 * serialVersionUID 1L, and every getter returns the stored reference, not a copy.
 */
package yhpc.com.autobotostech.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Accident-prone point record, parsed from the server and stored by PointDetailBeanDao. Nested
 * types implement Serializable so the whole bean can go into an intent extra.
 */
public class PointDetailBean implements Serializable {

    /**
     * Fixed at 1L, so a serialized bean still reads back after a compatible field change; Java
     * then fills new fields with their defaults.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Set to info.id before saving, so a draft is keyed by the server id.
     */
    private Long id;

    /**
     * Stored in the single INFO column through InfoBeanXConverter.
     */
    private InfoBeanX info;

    /**
     * Stored as plain TEXT in HOST_URL; a null here is left unbound by the DAO, so the column
     * holds NULL and reads back as null.
     */
    private String hostUrl;

    /**
     * Argument order matches the DAO's column order in readEntity.
     */
    public PointDetailBean(Long id, InfoBeanX info, String hostUrl) {
        // Fields are assigned as given, with no copying or null checks; readEntity passes null for
        // each NULL column, so any argument may be null.
        this.id = id;
        this.info = info;
        this.hostUrl = hostUrl;
    }

    /**
     * Leaves all three fields null. Inserted as is, the DAO binds nothing, SQLite assigns _id, and
     * updateKeyAfterInsert writes the new row id back through setId.
     */
    public PointDetailBean() {
    }

    public Long getId() {
        return id;
    }

    /**
     * Called by the DAO after an insert and by the three-argument readEntity; a non-null id makes
     * hasKey true, so greenDAO's save updates the row instead of inserting a new one.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the stored object itself, so edits made through it change this bean and reach the
     * database on the next update, since the DAO converts info again on each bind.
     */
    public InfoBeanX getInfo() {
        return info;
    }

    /**
     * Setting null stores NULL in INFO, and reading that row back skips the converter and yields
     * null.
     */
    public void setInfo(InfoBeanX info) {
        this.info = info;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    /**
     * Parsed info payload. DayAndSpeDetailBean.InfoBeanX shares the material and property types
     * declared here.
     */
    public static class InfoBeanX implements Serializable {

        /**
         * Every nested class repeats this field, because Java serialization checks each class in
         * the graph on its own.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Server id, read-only here; it stays 0 when the payload lacks it.
         */
        private int id;
        /**
         * Coordinates are kept as strings; nothing in this class parses or checks them, so an
         * empty or malformed value passes through unchanged.
         */
        private String startCoordinateX;
        private String startCoordinateY;
        private String endCoordinateX;
        private String endCoordinateY;
        private String speedLimit;
        private String suggestions;
        /**
         * 3 means evaluated.
         */
        private int governStatus;
        private String evaluationContent;
        /**
         * Both media lists may be null when absent, and their getters hand back the list itself,
         * so adding items through a getter mutates this bean.
         */
        private List<MaterialBean> material;
        private List<MaterialBean> evaluationMaterial;
        /**
         * One PropertyBean per label, each holding that label's answered rules and media.
         */
        private List<PropertyBean> property;
        private List<OtherPropertyBean> otherProperty;
        /**
         * May be null; it has no setter, so the area comes only from the parsed payload.
         */
        private AccidentProneAreaBean accidentProneArea;

        public int getId() {
            return id;
        }

        public String getStartCoordinateX() {
            return startCoordinateX;
        }

        /**
         * Each coordinate setter changes one value; nothing keeps start and end or X and Y in
         * step.
         */
        public void setStartCoordinateX(String startCoordinateX) {
            this.startCoordinateX = startCoordinateX;
        }

        public String getStartCoordinateY() {
            return startCoordinateY;
        }

        public void setStartCoordinateY(String startCoordinateY) {
            this.startCoordinateY = startCoordinateY;
        }

        public String getEndCoordinateX() {
            return endCoordinateX;
        }

        public void setEndCoordinateX(String endCoordinateX) {
            this.endCoordinateX = endCoordinateX;
        }

        public String getEndCoordinateY() {
            return endCoordinateY;
        }

        public void setEndCoordinateY(String endCoordinateY) {
            this.endCoordinateY = endCoordinateY;
        }

        public String getSpeedLimit() {
            return speedLimit;
        }

        public void setSpeedLimit(String speedLimit) {
            this.speedLimit = speedLimit;
        }

        public String getSuggestions() {
            return suggestions;
        }

        public void setSuggestions(String suggestions) {
            this.suggestions = suggestions;
        }

        /**
         * Returns 0 when the payload lacks it, so a missing status never counts as evaluated.
         */
        public int getGovernStatus() {
            return governStatus;
        }

        /**
         * Like id and governStatus, this has no setter, so only the parsed payload fills it.
         */
        public String getEvaluationContent() {
            return evaluationContent;
        }

        public List<MaterialBean> getMaterial() {
            return material;
        }

        public void setMaterial(List<MaterialBean> material) {
            this.material = material;
        }

        public List<MaterialBean> getEvaluationMaterial() {
            return evaluationMaterial;
        }

        public List<PropertyBean> getProperty() {
            return property;
        }

        public void setProperty(List<PropertyBean> property) {
            this.property = property;
        }

        public List<OtherPropertyBean> getOtherProperty() {
            return otherProperty;
        }

        public void setOtherProperty(List<OtherPropertyBean> otherProperty) {
            this.otherProperty = otherProperty;
        }

        public AccidentProneAreaBean getAccidentProneArea() {
            return accidentProneArea;
        }

        /**
         * Where the point lies: an accident type code, the road, and optional stake marks at both
         * ends.
         */
        public static class AccidentProneAreaBean implements Serializable {

            private static final long serialVersionUID = 1L;
            /**
             * Accident type code: 0, or 3 to 8.
             */
            private int tags;
            /**
             * Null when absent from the payload, so callers must check it before reading the
             * road's fields.
             */
            private HighwayBean highway;
            /**
             * Null when the point has no such stake mark.
             */
            private Integer startStakeMark;
            /**
             * Integer rather than int, so a missing value stays null; unboxing any of these four
             * into an int throws NullPointerException when it is null.
             */
            private Integer startStakeMarkAdd;
            private Integer endStakeMark;
            private Integer endStakeMarkAdd;

            /**
             * Returns 0 when the payload lacks the field, which is also a valid code, so a missing
             * tag cannot be told apart from type 0.
             */
            public int getTags() {
                return tags;
            }

            public HighwayBean getHighway() {
                return highway;
            }

            public Integer getStartStakeMark() {
                return startStakeMark;
            }

            public Integer getStartStakeMarkAdd() {
                return startStakeMarkAdd;
            }

            public Integer getEndStakeMark() {
                return endStakeMark;
            }

            public Integer getEndStakeMarkAdd() {
                return endStakeMarkAdd;
            }

            /**
             * Name, kind and free-text position of the road the point lies on.
             */
            public static class HighwayBean implements Serializable {

                private static final long serialVersionUID = 1L;
                private String name;
                /**
                 * 2 or less is a road section, otherwise an intersection.
                 */
                private int type;
                private String positionDescription;

                public String getName() {
                    return name;
                }

                /**
                 * Example: 1 or 2 counts as a road section and 3 as an intersection; a missing
                 * value gives 0, which also counts as a section.
                 */
                public int getType() {
                    return type;
                }

                public String getPositionDescription() {
                    return positionDescription;
                }
            }
        }

        /**
         * One attached media item; which of image and video is filled is expected to follow type,
         * and nothing in this class enforces it.
         */
        public static class MaterialBean implements Serializable {

            private static final long serialVersionUID = 1L;
            /**
             * 1 is a video, 2 an image.
             */
            private int type;
            private ImageBean image;
            /**
             * May be null for an image.
             */
            private VideoBean video;

            /**
             * A missing type reads as 0, which is neither video nor image.
             */
            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public ImageBean getImage() {
                return image;
            }

            public void setImage(ImageBean image) {
                this.image = image;
            }

            public VideoBean getVideo() {
                return video;
            }

            public void setVideo(VideoBean video) {
                this.video = video;
            }

            /**
             * The uploaded image (id, full, thumb) plus the LocalMedia fields a local draft needs to
             * rebuild its selection.
             */
            public static class ImageBean implements Serializable {

                private static final long serialVersionUID = 1L;
                private String id;
                private String full;
                private String thumb;
                /**
                 * Like the rest of this class, these are plain fields with no checks: strings
                 * default to null, numbers to 0 and booleans to false until a setter runs.
                 */
                private String compressPath;
                private String cutPath;
                private String path;
                private String mimeType;
                private String pictureType;
                private long duration;
                private int height;
                private int width;
                private int num;
                private int position;
                private boolean compressed;
                private boolean checked;
                private boolean cut;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getFull() {
                    return full;
                }

                public void setFull(String full) {
                    this.full = full;
                }

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }

                public String getCompressPath() {
                    return compressPath;
                }

                public void setCompressPath(String compressPath) {
                    this.compressPath = compressPath;
                }

                public String getCutPath() {
                    return cutPath;
                }

                public void setCutPath(String cutPath) {
                    this.cutPath = cutPath;
                }

                public String getPath() {
                    return path;
                }

                public void setPath(String path) {
                    this.path = path;
                }

                public String getMimeType() {
                    return mimeType;
                }

                public void setMimeType(String mimeType) {
                    this.mimeType = mimeType;
                }

                public String getPictureType() {
                    return pictureType;
                }

                public void setPictureType(String pictureType) {
                    this.pictureType = pictureType;
                }

                public long getDuration() {
                    return duration;
                }

                public void setDuration(long duration) {
                    this.duration = duration;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public int getNum() {
                    return num;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public int getPosition() {
                    return position;
                }

                public void setPosition(int position) {
                    this.position = position;
                }

                public boolean isCompressed() {
                    return compressed;
                }

                public void setCompressed(boolean compressed) {
                    this.compressed = compressed;
                }

                public boolean isChecked() {
                    return checked;
                }

                public void setChecked(boolean checked) {
                    this.checked = checked;
                }

                public boolean isCut() {
                    return cut;
                }

                public void setCut(boolean cut) {
                    this.cut = cut;
                }
            }

            /**
             * The three strings are independent and unchecked, so a bean can hold a local realPath
             * while id and url are still null.
             */
            public static class VideoBean implements Serializable {

                private static final long serialVersionUID = 1L;
                private String id;
                private String url;
                /**
                 * Local file of the picked video, kept for drafts.
                 */
                private String realPath;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getRealPath() {
                    return realPath;
                }

                public void setRealPath(String realPath) {
                    this.realPath = realPath;
                }
            }
        }

        /**
         * Answers for one label: its id and name, the answered rules in info and the attached
         * media in material.
         */
        public static class PropertyBean implements Serializable {

            private static final long serialVersionUID = 1L;
            /**
             * Label id. 0 marks a user-defined label, which belongs in otherProperty.
             */
            private int id;
            /**
             * For a user-defined label, whose id is 0, the name is the only thing telling labels
             * apart.
             */
            private String name;
            /**
             * info holds one entry per answered rule, and material holds the label's media as
             * MaterialBeanX rather than MaterialBean.
             */
            private List<InfoBean> info;
            private List<MaterialBeanX> material;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<InfoBean> getInfo() {
                return info;
            }

            public void setInfo(List<InfoBean> info) {
                this.info = info;
            }

            public List<MaterialBeanX> getMaterial() {
                return material;
            }

            public void setMaterial(List<MaterialBeanX> material) {
                this.material = material;
            }

            /**
             * One answered rule. An "input" answer is in value, a "judge" or "choose" answer in
             * option.
             */
            public static class InfoBean implements Serializable {

                /**
                 * key, type, description and unit share names with LabelListBean.RulesBean, and
                 * OptionBean has the same name and value fields as RulesBean.OptionsBean.
                 */
                private static final long serialVersionUID = 1L;
                private String key;
                /**
                 * A plain string here, with no getItemType mapping as in RulesBean, so an unknown
                 * value is simply kept.
                 */
                private String type;
                private String description;
                private String unit;
                private String value;
                private OptionBean option;

                public String getKey() {
                    return key;
                }

                public void setKey(String key) {
                    this.key = key;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public String getUnit() {
                    return unit;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public OptionBean getOption() {
                    return option;
                }

                public void setOption(OptionBean option) {
                    this.option = option;
                }

                /**
                 * The chosen option, held as a name and value pair.
                 */
                public static class OptionBean implements Serializable {

                    private static final long serialVersionUID = 1L;
                    private String name;
                    private String value;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getValue() {
                        return value;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }
                }
            }

            /**
             * Same shape as MaterialBean, for the media attached to a label.
             */
            public static class MaterialBeanX implements Serializable {

                private static final long serialVersionUID = 1L;
                /**
                 * MaterialBeanX and MaterialBean are separate classes, so a MaterialBean cannot go
                 * into this list and must be rebuilt field by field; both reuse ImageBean and
                 * VideoBean.
                 */
                private int type;
                private MaterialBean.ImageBean image;
                private MaterialBean.VideoBean video;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public MaterialBean.ImageBean getImage() {
                    return image;
                }

                public void setImage(MaterialBean.ImageBean image) {
                    this.image = image;
                }

                public MaterialBean.VideoBean getVideo() {
                    return video;
                }

                public void setVideo(MaterialBean.VideoBean video) {
                    this.video = video;
                }
            }
        }

        /**
         * A label without an id: it carries only a name and media, with no answered rules.
         */
        public static class OtherPropertyBean implements Serializable {

            private static final long serialVersionUID = 1L;
            private String name;
            /**
             * Uses PropertyBean.MaterialBeanX, so media can move between the two label kinds
             * without conversion.
             */
            private List<PropertyBean.MaterialBeanX> material;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<PropertyBean.MaterialBeanX> getMaterial() {
                return material;
            }

            /**
             * Replaces the reference, and passing null clears the media.
             */
            public void setMaterial(List<PropertyBean.MaterialBeanX> material) {
                this.material = material;
            }
        }
    }
}
