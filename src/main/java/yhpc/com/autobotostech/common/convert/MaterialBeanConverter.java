/*
 * Stores a list of MaterialBean items as a JSON array string for greenDAO and parses it back,
 * treating null and empty lists alike.
 */
package yhpc.com.autobotostech.common.convert;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import yhpc.com.autobotostech.common.bean.PointDetailBean;

public class MaterialBeanConverter implements PropertyConverter<List<PointDetailBean.InfoBeanX.MaterialBean>, String> {
    @Override
    public List<PointDetailBean.InfoBeanX.MaterialBean> convertToEntityProperty(String databaseValue) {
        // A null column returns null before any Gson work is done.
        if (databaseValue == null) {
            return null;
        }
        // The TypeToken carries List<MaterialBean>, so each element of the array becomes a
        // MaterialBean.
        Type type = new TypeToken<List<PointDetailBean.InfoBeanX.MaterialBean>>() {
        }.getType();
        return new Gson().fromJson(databaseValue, type);
    }

    @Override
    public String convertToDatabaseValue(List<PointDetailBean.InfoBeanX.MaterialBean> arrays) {
        if (arrays == null || arrays.size() == 0) {
            return null;
        }
        return new Gson().toJson(arrays);
    }
}
