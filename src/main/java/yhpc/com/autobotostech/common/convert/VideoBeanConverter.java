/*
 * Maps a MaterialBean.VideoBean to and from a JSON string column for greenDAO, with each direction
 * a single Gson call.
 */
package yhpc.com.autobotostech.common.convert;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

import yhpc.com.autobotostech.common.bean.PointDetailBean;

public class VideoBeanConverter implements PropertyConverter<PointDetailBean.InfoBeanX.MaterialBean.VideoBean, String> {
    @Override
    public PointDetailBean.InfoBeanX.MaterialBean.VideoBean convertToEntityProperty(String databaseValue) {
        Gson gson = new Gson();
        // The class literal sets the target type, so the stored JSON must describe a VideoBean for
        // its fields to be filled.
        return gson.fromJson(databaseValue, PointDetailBean.InfoBeanX.MaterialBean.VideoBean.class);
    }

    @Override
    public String convertToDatabaseValue(PointDetailBean.InfoBeanX.MaterialBean.VideoBean entityProperty) {
        Gson gson = new Gson();
        return gson.toJson(entityProperty);
    }
}
