/*
 * Lets greenDAO keep an AccidentProneAreaBean in one String column by writing it as JSON with Gson
 * and reading it back the same way.
 */
package yhpc.com.autobotostech.common.convert;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

import yhpc.com.autobotostech.common.bean.PointDetailBean;

public class AccidentProneAreaBeanConverter implements PropertyConverter<PointDetailBean.InfoBeanX.AccidentProneAreaBean, String> {
    @Override
    public PointDetailBean.InfoBeanX.AccidentProneAreaBean convertToEntityProperty(String databaseValue) {
        // A new Gson is built on each call, so the two methods share no state and can be called in
        // any order.
        Gson gson = new Gson();
        return gson.fromJson(databaseValue, PointDetailBean.InfoBeanX.AccidentProneAreaBean.class);
    }

    @Override
    public String convertToDatabaseValue(PointDetailBean.InfoBeanX.AccidentProneAreaBean entityProperty) {
        Gson gson = new Gson();
        return gson.toJson(entityProperty);
    }
}
