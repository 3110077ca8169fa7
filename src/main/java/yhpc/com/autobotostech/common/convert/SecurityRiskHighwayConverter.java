/*
 * Lets greenDAO store a DayAndSpeDetailBean.InfoBeanX.SecurityRiskHighway as JSON text, with Gson
 * serializing it on write and parsing it into the same class on read.
 */
package yhpc.com.autobotostech.common.convert;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

import yhpc.com.autobotostech.common.bean.DayAndSpeDetailBean;

public class SecurityRiskHighwayConverter implements PropertyConverter<DayAndSpeDetailBean.InfoBeanX.SecurityRiskHighway, String> {
    @Override
    public DayAndSpeDetailBean.InfoBeanX.SecurityRiskHighway convertToEntityProperty(String databaseValue) {
        Gson gson = new Gson();
        return gson.fromJson(databaseValue, DayAndSpeDetailBean.InfoBeanX.SecurityRiskHighway.class);
    }

    @Override
    public String convertToDatabaseValue(DayAndSpeDetailBean.InfoBeanX.SecurityRiskHighway entityProperty) {
        // No empty check is made here, unlike in the list converters, so every bean, null
        // included, goes straight to Gson.
        Gson gson = new Gson();
        return gson.toJson(entityProperty);
    }
}
