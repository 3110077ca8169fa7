/*
 * Lets greenDAO persist a PointDetailBean.InfoBeanX as a JSON string, using a fresh Gson instance
 * in each direction.
 */
package yhpc.com.autobotostech.common.convert;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

import yhpc.com.autobotostech.common.bean.PointDetailBean;

public class InfoBeanXConverter implements PropertyConverter<PointDetailBean.InfoBeanX, String> {
    @Override
    public PointDetailBean.InfoBeanX convertToEntityProperty(String databaseValue) {
        Gson gson = new Gson();
        // Reading a null column gives a null bean, since Gson returns null for null input.
        return gson.fromJson(databaseValue,
                PointDetailBean.InfoBeanX.class);
    }

    @Override
    public String convertToDatabaseValue(PointDetailBean.InfoBeanX entityProperty) {
        Gson gson = new Gson();
        return gson.toJson(entityProperty);
    }
}
