/*
 * Maps a HighwayBean to and from a JSON text column for greenDAO using Gson, with each direction a
 * single Gson call and no extra checks.
 */
package yhpc.com.autobotostech.common.convert;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

import yhpc.com.autobotostech.common.bean.PointDetailBean;

public class HighwayBeanConverter implements PropertyConverter<PointDetailBean.InfoBeanX.AccidentProneAreaBean.HighwayBean, String> {
    @Override
    public PointDetailBean.InfoBeanX.AccidentProneAreaBean.HighwayBean convertToEntityProperty(String databaseValue) {
        Gson gson = new Gson();
        return gson.fromJson(databaseValue, PointDetailBean.InfoBeanX.AccidentProneAreaBean.HighwayBean.class);
    }

    @Override
    public String convertToDatabaseValue(PointDetailBean.InfoBeanX.AccidentProneAreaBean.HighwayBean entityProperty) {
        // Gson writes a null bean as the text null, and the read side parses that text back to
        // null.
        Gson gson = new Gson();
        return gson.toJson(entityProperty);
    }
}
