/*
 * Converts a list of PropertyBean.MaterialBeanX items to a JSON array column for greenDAO and
 * back, using Gson with a TypeToken for the element type.
 */
package yhpc.com.autobotostech.common.convert;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import yhpc.com.autobotostech.common.bean.PointDetailBean;

public class MaterialBeanXConverter implements PropertyConverter<List<PointDetailBean.InfoBeanX.PropertyBean.MaterialBeanX>, String> {
    @Override
    public List<PointDetailBean.InfoBeanX.PropertyBean.MaterialBeanX> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        Type type = new TypeToken<List<PointDetailBean.InfoBeanX.PropertyBean.MaterialBeanX>>() {
        }.getType();
        return new Gson().fromJson(databaseValue, type);
    }

    @Override
    public String convertToDatabaseValue(List<PointDetailBean.InfoBeanX.PropertyBean.MaterialBeanX> arrays) {
        // For example, an empty list is written as null, and reading that null returns null, so
        // callers must handle null instead of an empty list.
        if (arrays == null || arrays.size() == 0) {
            return null;
        }
        return new Gson().toJson(arrays);
    }
}
