/*
 * Keeps search history as one comma-joined string under the "search" key. Each method splits that
 * string into a list; add and delete then change the list, join it and save it back.
 */
package yhpc.com.autobotostech.common.utils

import com.bradevik.hotelectric.common.utils.SPUtil

object SearchHistoryUtil {

    fun getSearchHistoryList(): ArrayList<String> {
        val strArray = ArrayList<String>()
        val tempString= SPUtil.getString("search")
        if (tempString.isNullOrEmpty()){

        }else{
            val tempArray = tempString.split(",")
            strArray.addAll(tempArray)
        }
        return strArray
    }

    fun addSearchHistoryList(text: String){
        val strArray = ArrayList<String>()
        val tempString= SPUtil.getString("search")
        if (tempString.isNullOrEmpty()){

        }else{
            val tempArray = tempString.split(",")
            strArray.addAll(tempArray)
        }
        // The text is appended at the end with no duplicate check. Text containing a comma becomes
        // several entries on the next read.
        strArray.add(text)
        SPUtil.saveValue("search", strArray.joinToString(","))
    }

    fun delSearchHistoryList(index:Int){
        val strArray = ArrayList<String>()
        val tempString= SPUtil.getString("search")
        if (tempString.isNullOrEmpty()){

        }else{
            val tempArray = tempString.split(",")
            strArray.addAll(tempArray)
        }
        // An index outside the list throws IndexOutOfBoundsException, and with empty history every
        // index does.
        strArray.removeAt(index)
        SPUtil.saveValue("search", strArray.joinToString(","))
    }
}
