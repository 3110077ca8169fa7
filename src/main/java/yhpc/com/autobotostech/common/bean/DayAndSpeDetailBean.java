/*
 * Holds one record that the DAO maps to a table row: a nullable row id, two flags, a nested info
 * object, a few strings, an int type and a nullable parent id. The nested InfoBeanX carries the
 * detail fields plus a nested SecurityRiskHighway. The DAO stores the whole InfoBeanX as one text
 * column through a converter, so adding fields to it changes that stored text, not the table.
 * Every class here implements Serializable, and serializing a bean writes the whole object graph
 * reached from it.
 */
package yhpc.com.autobotostech.common.bean;

import java.io.Serializable;
import java.util.List;

public class DayAndSpeDetailBean implements Serializable {
    

    
    /**
     * id : 14
     * info : {"id":14,"tags":["抛洒泥土"]}
     * type : 0
     */
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Null until the row is inserted, when the DAO writes the assigned rowid here. A null id is
     * what makes the DAO treat the bean as not yet stored.
     */
    private Long id;
    
    /**
     * 是本地数据
     */
    private boolean isLocal;
    /**
     * 是已被服务器返回(传到 服务器) 的数据，传到服务器的时候设置该值
     */
    private boolean isServer;
    
    /**
     * May be null, which the DAO stores as NULL in INFO and reads back as null.
     */
    private InfoBeanX info;
    
    /**
     * 上传的hostUrl
     */
    private String hostUrl;
    
    /**
     * 服务器生成的时间
     */
    private String updateAt;
    /**
     * 自己添加的成功还是失败
     */
    private int type;
    
    private String userName;
    
    
    /**
     * 如果本地数据，需要标记出是哪个父id
     */
    private Long parentId;
    
    /**
     * Argument order matches the DAO's column order, which readEntity relies on when calling this
     * constructor. Swapping same-typed parameters such as hostUrl and updateAt would silently swap
     * those values.
     */
    public DayAndSpeDetailBean(Long id, boolean isLocal, boolean isServer, InfoBeanX info, String hostUrl, String updateAt, int type, String userName,
            Long parentId) {
        this.id = id;
        this.isLocal = isLocal;
        this.isServer = isServer;
        this.info = info;
        this.hostUrl = hostUrl;
        this.updateAt = updateAt;
        this.type = type;
        this.userName = userName;
        this.parentId = parentId;
    }
    
    /**
     * Leaves every field at its default: null references, both flags false and type 0.
     */
    public DayAndSpeDetailBean() {
    }
    
    public String getUserName() {
        return userName;
    }
    
    public void setUserName(String userName) {
        this.userName = userName;
    }
    
    public int getType() {
        return type;
    }
    
    /**
     * The DAO writes this to the NOT NULL TYPE column, so the table always holds a value, 0 when
     * never set.
     */
    public void setType(int type) {
        this.type = type;
    }
    
    public String getUpdateAt() {
        return updateAt;
    }
    
    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }
    
    public InfoBeanX getInfo() {
        return info;
    }
    
    public void setInfo(InfoBeanX info) {
        this.info = info;
    }
    
    
    /**
     * This pair and getIsLocal/setIsLocal read and write the same field. The DAO uses the
     * getIs/setIs pair, so either pair sees the values the DAO loads.
     */
    public boolean isLocal() {
        return isLocal;
    }
    
    public void setLocal(boolean local) {
        isLocal = local;
    }
    
    public String getHostUrl() {
        return hostUrl;
    }
    
    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }
    
    public Long getId() {
        return id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    
    public boolean getIsLocal() {
        return this.isLocal;
    }
    
    /**
     * This is the setter the DAO calls when refilling an entity from a cursor.
     */
    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }
    
    /**
     * Uses the same dual-accessor arrangement as isLocal, over the isServer field.
     */
    public boolean isServer() {
        return isServer;
    }
    
    public void setServer(boolean server) {
        isServer = server;
    }
    
    public boolean getIsServer() {
        return this.isServer;
    }
    
    public void setIsServer(boolean isServer) {
        this.isServer = isServer;
    }
    
    public Long getParentId() {
        return this.parentId;
    }
    
    /**
     * Nullable: the DAO binds PARENT_ID only when this is non-null, so otherwise the column stays
     * NULL.
     */
    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
    
    /**
     * Never a table of its own; it is stored as text inside the INFO column. A field comes back
     * after a reload only if the converter's text carries it.
     */
    public static class InfoBeanX  implements Serializable{
        
        /**
         * id : 14
         * tags : ["抛洒泥土"]
         */
        
        private static final long serialVersionUID = 1L;
        /**
         * A plain int, so an unset value reads as 0, unlike the outer Long id, which can be null.
         */
        private int id;
        private List<String> tags;
        private String startStakeMark;
        private String startStakeMarkAdd;
        private String endStakeMark;
        private String endStakeMarkAdd;
        /**
         * A plain int, so an unset value reads as 0.
         */
        private int governStatus;
        private String evaluationContent;
        /**
         * The element type is borrowed from PointDetailBean's nested classes, so both beans share
         * those shapes. Serializing this bean also writes these lists, so their elements must be
         * serializable or writeObject throws NotSerializableException.
         */
        private List<PointDetailBean.InfoBeanX.MaterialBean> material;
        private List<PointDetailBean.InfoBeanX.MaterialBean> evaluationMaterial;
        /**
         * Coordinates are kept as strings, so callers must parse them before doing arithmetic.
         */
        private String startCoordinateX;
        private String startCoordinateY;
        private String endCoordinateX;
        private String endCoordinateY;
        
        /**
         * A boxed Long, so it can be null when unset, unlike the int fields, which default to 0.
         */
        private Long specialInspectionAllotId;
        private String speedLimit;
        private String suggestions;
        
        /**
         * These lists also reuse PointDetailBean's nested types, so a change to those classes
         * changes what this bean holds and serializes.
         */
        private List<PointDetailBean.InfoBeanX.PropertyBean> property;
        private List<PointDetailBean.InfoBeanX.OtherPropertyBean> otherProperty;
        /**
         * A nested object serialized along with this one; null when absent.
         */
        private SecurityRiskHighway securityRiskHighway;
        
        public int getId() {
            return id;
        }
        
        public void setId(int id) {
            this.id = id;
        }
        
        public Long getSpecialInspectionAllotId() {
            return specialInspectionAllotId;
        }
        
        public void setSpecialInspectionAllotId(Long specialInspectionAllotId) {
            this.specialInspectionAllotId = specialInspectionAllotId;
        }
        
        public String getSpeedLimit() {
            return speedLimit;
        }
        
        public void setSpeedLimit(String speedLimit) {
            this.speedLimit = speedLimit;
        }
        
        public String getStartCoordinateX() {
            return startCoordinateX;
        }
        
        public void setStartCoordinateX(String startCoordinateX) {
            this.startCoordinateX = startCoordinateX;
        }
        
        /**
         * Returns the held list itself, not a copy, so changes made through it change this bean.
         */
        public List<String> getTags() {
            return tags;
        }
        
        public void setTags(List<String> tags) {
            this.tags = tags;
        }
        
        public String getStartCoordinateY() {
            return startCoordinateY;
        }
        
        public void setStartCoordinateY(String startCoordinateY) {
            this.startCoordinateY = startCoordinateY;
        }
        
        public int getGovernStatus() {
            return governStatus;
        }
        
        public void setGovernStatus(int governStatus) {
            this.governStatus = governStatus;
        }
        
        public String getEvaluationContent() {
            return evaluationContent;
        }
        
        public void setEvaluationContent(String evaluationContent) {
            this.evaluationContent = evaluationContent;
        }
        
        public List<PointDetailBean.InfoBeanX.MaterialBean> getEvaluationMaterial() {
            return evaluationMaterial;
        }
        
        public void setEvaluationMaterial(List<PointDetailBean.InfoBeanX.MaterialBean> evaluationMaterial) {
            this.evaluationMaterial = evaluationMaterial;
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
        
        public String getSuggestions() {
            return suggestions;
        }
        
        public void setSuggestions(String suggestions) {
            this.suggestions = suggestions;
        }
        
        public List<PointDetailBean.InfoBeanX.MaterialBean> getMaterial() {
            return material;
        }
        
        public void setMaterial(List<PointDetailBean.InfoBeanX.MaterialBean> material) {
            this.material = material;
        }
        
        public List<PointDetailBean.InfoBeanX.PropertyBean> getProperty() {
            return property;
        }
        
        public void setProperty(List<PointDetailBean.InfoBeanX.PropertyBean> property) {
            this.property = property;
        }
        
        public List<PointDetailBean.InfoBeanX.OtherPropertyBean> getOtherProperty() {
            return otherProperty;
        }
        
        public void setOtherProperty(List<PointDetailBean.InfoBeanX.OtherPropertyBean> otherProperty) {
            this.otherProperty = otherProperty;
        }
        
        public String getStartStakeMark() {
            return startStakeMark;
        }
        
        public void setStartStakeMark(String startStakeMark) {
            this.startStakeMark = startStakeMark;
        }
        
        public String getStartStakeMarkAdd() {
            return startStakeMarkAdd;
        }
        
        public void setStartStakeMarkAdd(String startStakeMarkAdd) {
            this.startStakeMarkAdd = startStakeMarkAdd;
        }
        
        public String getEndStakeMark() {
            return endStakeMark;
        }
        
        public void setEndStakeMark(String endStakeMark) {
            this.endStakeMark = endStakeMark;
        }
        
        public String getEndStakeMarkAdd() {
            return endStakeMarkAdd;
        }
        
        public void setEndStakeMarkAdd(String endStakeMarkAdd) {
            this.endStakeMarkAdd = endStakeMarkAdd;
        }
        
        public SecurityRiskHighway getSecurityRiskHighway() {
            return securityRiskHighway;
        }
        
        public void setSecurityRiskHighway(SecurityRiskHighway securityRiskHighway) {
            this.securityRiskHighway = securityRiskHighway;
        }
        
        /**
         * Has the same field set as RoadListBean but is a separate class. Nothing converts between
         * them, so a field added to one is not added to the other.
         */
        public static class SecurityRiskHighway implements Serializable{
            /**
             * id : 11
             * name : 东湖路
             * start_stake_mark : K
             * start_stake_mark_add : +600
             * end_stake_mark : K1
             * end_stake_mark_add : +230
             * highway_level : 一级公路
             * number_assign : HYKJ
             * number_prefix : S009
             */
            private static final long serialVersionUID = 1L;
            
            /**
             * A plain int, so an unset id reads as 0.
             */
            private int id;
            private String name;
            private String startStakeMark;
            private String startStakeMarkAdd;
            private String endStakeMark;
            private String endStakeMarkAdd;
            private String highwayLevel;
            private String numberAssign;
            private String numberPrefix;
            
            public String getHighwayLevel() {
                return highwayLevel;
            }
            
            public void setHighwayLevel(String highwayLevel) {
                this.highwayLevel = highwayLevel;
            }
            
            public String getStartStakeMark() {
                return startStakeMark;
            }
            
            public void setStartStakeMark(String startStakeMark) {
                this.startStakeMark = startStakeMark;
            }
            
            public String getStartStakeMarkAdd() {
                return startStakeMarkAdd;
            }
            
            public void setStartStakeMarkAdd(String startStakeMarkAdd) {
                this.startStakeMarkAdd = startStakeMarkAdd;
            }
            
            public String getEndStakeMark() {
                return endStakeMark;
            }
            
            public void setEndStakeMark(String endStakeMark) {
                this.endStakeMark = endStakeMark;
            }
            
            public String getEndStakeMarkAdd() {
                return endStakeMarkAdd;
            }
            
            public void setEndStakeMarkAdd(String endStakeMarkAdd) {
                this.endStakeMarkAdd = endStakeMarkAdd;
            }
            
            public String getName() {
                return name;
            }
            
            public void setName(String name) {
                this.name = name;
            }
            
            public String getNumberPrefix() {
                return numberPrefix;
            }
            
            public void setNumberPrefix(String numberPrefix) {
                this.numberPrefix = numberPrefix;
            }
            
            public String getNumberAssign() {
                return numberAssign;
            }
            
            public void setNumberAssign(String numberAssign) {
                this.numberAssign = numberAssign;
            }
            
            public int getId() {
                return id;
            }
            
            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
