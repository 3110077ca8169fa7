/*
 * Lets greenDAO keep a list of PropertyBean.InfoBean items in one String column as a JSON array,
 * written and read with Gson.
 */
package yhpc.com.autobotostech.common.convert;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import yhpc.com.autobotostech.common.bean.PointDetailBean;

public class InfoBeanConverter implements PropertyConverter<List<PointDetailBean.InfoBeanX.PropertyBean.InfoBean>, String> {
    @Override
    public List<PointDetailBean.InfoBeanX.PropertyBean.InfoBean> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds InfoBean
        // objects instead of plain maps.
        Type type = new TypeToken<List<PointDetailBean.InfoBeanX.PropertyBean.InfoBean>>() {
        }.getType();
        return new Gson().fromJson(databaseValue, type);
    }

    @Override
    public String convertToDatabaseValue(List<PointDetailBean.InfoBeanX.PropertyBean.InfoBean> arrays) {
        // A null or empty list is stored as a null column, so an empty list reads back as null
        // rather than as an empty list.
        if (arrays == null || arrays.size() == 0) {
            return null;
        }
        return new Gson().toJson(arrays);
    }
}
