/*
 * Holds the user's profile as parsed data: a host URL plus an info object with name, sex, region,
 * department, duty, phone and head portrait. Fields are private with getters only, and each nested
 * class declares its own serialVersionUID because Java serialization checks every class in the
 * object graph separately.
 */
package yhpc.com.autobotostech.common.bean;

import java.io.Serializable;

/**
 * The user's profile. Serializable, nested types included, so it can go into an intent extra.
 * Image paths are relative to hostUrl.
 */
public class MyInfoBean implements Serializable {

    /**
     * Fixed at 1L, so a stream written before a compatible field change still reads back, with new
     * fields at their defaults.
     */
    private static final long serialVersionUID = 1L;
    private String hostUrl;
    private InfoBean info;

    public String getHostUrl() {
        return hostUrl;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean implements Serializable {

        private static final long serialVersionUID = 1L;
        private String realName;
        /**
         * 1 is male, 2 female.
         */
        private int sex;
        /**
         * Province, city and area all use RegionBean, so each level is just a name.
         */
        private AreaBean area;
        /**
         * May be null.
         */
        private DepartmentBean department;
        /**
         * Held apart from the nullable department object, so a name can exist with no
         * DepartmentBean.
         */
        private String departmentName;
        private String duty;
        private String phone;
        /**
         * May be null.
         */
        private HeadPortraitBean headPortrait;

        public String getRealName() {
            return realName;
        }

        /**
         * Returns 0 when the payload lacked it, a value that is neither of the two codes.
         */
        public int getSex() {
            return sex;
        }

        public AreaBean getArea() {
            return area;
        }

        public DepartmentBean getDepartment() {
            return department;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getDuty() {
            return duty;
        }

        public String getPhone() {
            return phone;
        }

        public HeadPortraitBean getHeadPortrait() {
            return headPortrait;
        }

        /**
         * Any of the three levels may be null, so callers must check each one before calling
         * getName.
         */
        public static class AreaBean implements Serializable {

            private static final long serialVersionUID = 1L;
            private RegionBean province;
            private RegionBean city;
            private RegionBean area;

            public RegionBean getProvince() {
                return province;
            }

            public RegionBean getCity() {
                return city;
            }

            public RegionBean getArea() {
                return area;
            }

            public static class RegionBean implements Serializable {

                private static final long serialVersionUID = 1L;
                private String name;

                public String getName() {
                    return name;
                }
            }
        }

        public static class DepartmentBean implements Serializable {

            private static final long serialVersionUID = 1L;
            private String name;

            public String getName() {
                return name;
            }
        }

        public static class HeadPortraitBean implements Serializable {

            private static final long serialVersionUID = 1L;
            private String id;
            private String full;

            public String getId() {
                return id;
            }

            public String getFull() {
                return full;
            }
        }
    }
}
