/*
 * Lets greenDAO hold an InfoBean.OptionBean as JSON text, serializing it with Gson on save and
 * parsing it back into an OptionBean on load.
 */
package yhpc.com.autobotostech.common.convert;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

import yhpc.com.autobotostech.common.bean.PointDetailBean;

public class OptionBeanConverter implements PropertyConverter<PointDetailBean.InfoBeanX.PropertyBean.InfoBean.OptionBean, String> {
    @Override
    public PointDetailBean.InfoBeanX.PropertyBean.InfoBean.OptionBean convertToEntityProperty(String databaseValue) {
        // Gson is created per call and not shared, so both methods can be used in any order.
        Gson gson = new Gson();
        return gson.fromJson(databaseValue, PointDetailBean.InfoBeanX.PropertyBean.InfoBean.OptionBean.class);
    }

    @Override
    public String convertToDatabaseValue(PointDetailBean.InfoBeanX.PropertyBean.InfoBean.OptionBean entityProperty) {
        Gson gson = new Gson();
        return gson.toJson(entityProperty);
    }
}
