/*
 * Lets greenDAO store a MaterialBean.ImageBean as JSON text: writing serializes it with Gson and
 * reading rebuilds an ImageBean from that text.
 */
package yhpc.com.autobotostech.common.convert;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

import yhpc.com.autobotostech.common.bean.PointDetailBean;

public class IamgeBeanConverter implements PropertyConverter<PointDetailBean.InfoBeanX.MaterialBean.ImageBean, String> {
    @Override
    public PointDetailBean.InfoBeanX.MaterialBean.ImageBean convertToEntityProperty(String databaseValue) {
        // No null or format check is made, so any parse error from Gson goes straight to the
        // greenDAO caller.
        Gson gson = new Gson();
        return gson.fromJson(databaseValue, PointDetailBean.InfoBeanX.MaterialBean.ImageBean.class);
    }

    @Override
    public String convertToDatabaseValue(PointDetailBean.InfoBeanX.MaterialBean.ImageBean entityProperty) {
        Gson gson = new Gson();
        return gson.toJson(entityProperty);
    }
}
