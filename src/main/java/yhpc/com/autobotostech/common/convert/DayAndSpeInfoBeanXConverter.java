/*
 * Stores a DayAndSpeDetailBean.InfoBeanX in a String column for greenDAO, serializing it to JSON
 * with Gson on write and parsing it back into the same class on read.
 */
package yhpc.com.autobotostech.common.convert;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean;

public class DayAndSpeInfoBeanXConverter implements PropertyConverter<DayAndSpeDetailBean.InfoBeanX, String> {
    @Override
    public DayAndSpeDetailBean.InfoBeanX convertToEntityProperty(String databaseValue) {
        // A null column value gives a null bean here, since Gson returns null for null input.
        Gson gson = new Gson();
        return gson.fromJson(databaseValue,
                DayAndSpeDetailBean.InfoBeanX.class);
    }

    @Override
    public String convertToDatabaseValue(DayAndSpeDetailBean.InfoBeanX entityProperty) {
        Gson gson = new Gson();
        return gson.toJson(entityProperty);
    }
}
