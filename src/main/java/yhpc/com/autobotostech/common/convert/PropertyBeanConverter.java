/*
 * Stores a list of PropertyBean items as a JSON array string for greenDAO and rebuilds the list on
 * read, with Gson handling both directions.
 */
package yhpc.com.autobotostech.common.convert;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import yhpc.com.autobotostech.common.bean.PointDetailBean;

public class PropertyBeanConverter implements PropertyConverter<List<PointDetailBean.InfoBeanX.PropertyBean>, String> {
    @Override
    public List<PointDetailBean.InfoBeanX.PropertyBean> convertToEntityProperty(String databaseValue) {
        // A null column returns null, while a non-null string goes to Gson, which throws if the
        // string is not valid JSON.
        if (databaseValue == null) {
            return null;
        }
        Type type = new TypeToken<List<PointDetailBean.InfoBeanX.PropertyBean>>() {
        }.getType();
        return new Gson().fromJson(databaseValue, type);
    }

    @Override
    public String convertToDatabaseValue(List<PointDetailBean.InfoBeanX.PropertyBean> arrays) {
        // Both null and empty input map to a null column.
        if (arrays == null || arrays.size() == 0) {
            return null;
        }
        return new Gson().toJson(arrays);
    }
}
