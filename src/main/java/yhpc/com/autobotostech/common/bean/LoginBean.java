package yhpc.com.autobotostech.common.bean;

/**
 * Login result: the token for later requests and the user's province.
 */
public class LoginBean {

    private String token;
    private UserBean user;

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {

        private AreaBean area;

        public AreaBean getArea() {
            return area;
        }

        public static class AreaBean {

            private ProvinceBean province;

            public ProvinceBean getProvince() {
                return province;
            }

            public static class ProvinceBean {

                private String name;
                /**
                 * Area code; its first two characters are compared with the located adCode.
                 */
                private String number;

                public String getName() {
                    return name;
                }

                public String getNumber() {
                    return number;
                }
            }
        }
    }
}
