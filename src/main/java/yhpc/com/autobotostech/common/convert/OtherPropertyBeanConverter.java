/*
 * Keeps a list of OtherPropertyBean items in one String column as a JSON array, written and read
 * with Gson for greenDAO.
 */
package yhpc.com.autobotostech.common.convert;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import yhpc.com.autobotostech.common.bean.PointDetailBean;

public class OtherPropertyBeanConverter implements PropertyConverter<List<PointDetailBean.InfoBeanX.OtherPropertyBean>, String> {
    @Override
    public List<PointDetailBean.InfoBeanX.OtherPropertyBean> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // Without the type token, Gson would not know the element class and would fill the list
        // with generic maps.
        Type type = new TypeToken<List<PointDetailBean.InfoBeanX.OtherPropertyBean>>() {
        }.getType();
        return new Gson().fromJson(databaseValue, type);
    }

    @Override
    public String convertToDatabaseValue(List<PointDetailBean.InfoBeanX.OtherPropertyBean> arrays) {
        // An empty list is saved as null, the same as a missing one.
        if (arrays == null || arrays.size() == 0) {
            return null;
        }
        return new Gson().toJson(arrays);
    }
}
