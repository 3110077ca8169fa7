/*
 * Binds each rule of a label's rule list into one of three row forms, chosen by the rule's type
 * string: a two-option radio pair for "judge", a text field for "input", and a drop-down list for
 * "choose". Each form shows the value stored on the rule and writes the user's change back into
 * that same rule object (checkedValue, checkedIndex or edValue). The list itself therefore holds
 * the answers, and rows can be recycled without losing them.
 */
package yhpc.com.autobotostech.ui.adapter

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.common.bean.LabelListBean

class RuleAdapter(context: Context, list: MutableList<LabelListBean.RulesBean>) :
        BaseMultiItemQuickAdapter<LabelListBean.RulesBean, BaseViewHolder>(list) {

    /**
     * A rule's numeric item type picks the layout (0 text field, 1 radio pair, 2 drop-down), while
     * convert picks the binding by the type string, so the two must agree for the view ids below
     * to be found.
     */
    init {
        addItemType(0, R.layout.item_label_detail_edittext)
        addItemType(1, R.layout.item_label_detail_radiobutton)
        addItemType(2, R.layout.item_label_detail_popu)
    }

    /**
     * A type string other than the three below leaves the row's views as inflated or as last
     * bound.
     */
    override fun convert(helper: BaseViewHolder, item: LabelListBean.RulesBean) {
        when (item.type) {
            "judge" -> {
                helper.setText(R.id.tv_radio_key, item.description + "：")
                // Option 0 goes on the yes button and option 1 on the no button, so a judge rule
                // needs at least two options or this indexing throws.
                helper.setText(R.id.rb_yes, item.options[0].name.toString())
                helper.setText(R.id.rb_no, item.options[1].name.toString())
                // The cast throws unless the RecyclerView's context is an Activity.
                var checkedDrawable = (context as Activity).resources.getDrawable(R.drawable.ic_radio_yes)
                // setCompoundDrawables draws only within bounds already set, so each icon is given
                // a 50 by 50 pixel box first.
                checkedDrawable.setBounds(0,0,50,50)
                var uncheckedDrawable = (context as Activity).resources.getDrawable(R.drawable.ic_radio_no)
                uncheckedDrawable.setBounds(0,0,50,50)
                // A recycled row's group may still hold another item's check, so its check is set
                // from this item with no listener attached; a tap on the other button then fires.
                helper.getView<RadioGroup>(R.id.rg_content).setOnCheckedChangeListener(null)
                // A null or empty checkedValue shows neither button checked and both with the
                // unchecked icon.
                if (item.checkedValue.isNullOrEmpty()) {
                    helper.getView<RadioGroup>(R.id.rg_content).clearCheck()
                    helper.getView<RadioButton>(R.id.rb_yes).setCompoundDrawables(uncheckedDrawable,null,null,null)
                    helper.getView<RadioButton>(R.id.rb_no).setCompoundDrawables(uncheckedDrawable,null,null,null)
                } else {
                    // Any other non-empty value counts as the second option, so a value matching
                    // neither option's value still checks rb_no.
                    if (item.checkedValue == item.options[0].value) {
                        helper.getView<RadioGroup>(R.id.rg_content).check(R.id.rb_yes)
                        helper.getView<RadioButton>(R.id.rb_yes).setCompoundDrawables(checkedDrawable,null,null,null)
                        helper.getView<RadioButton>(R.id.rb_no).setCompoundDrawables(uncheckedDrawable,null,null,null)
                    } else {
                        helper.getView<RadioGroup>(R.id.rg_content).check(R.id.rb_no)
                        helper.getView<RadioButton>(R.id.rb_yes).setCompoundDrawables(uncheckedDrawable,null,null,null)
                        helper.getView<RadioButton>(R.id.rb_no).setCompoundDrawables(checkedDrawable,null,null,null)
                    }
                }

                // This listener sees only user taps, since the check was set above while no
                // listener was attached. It swaps the icons and stores the chosen option's value
                // and index: 0 for rb_yes and 1 for any other id.
                helper.getView<RadioGroup>(R.id.rg_content).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                        val context = group!!.context
                        if (checkedId == R.id.rb_yes) {
                            // Fresh drawables are loaded from the group's own context on each
                            // change and replace the captured ones.
                            checkedDrawable = (context as Activity).resources.getDrawable(R.drawable.ic_radio_yes)
                            checkedDrawable.setBounds(0,0,50,50)
                            helper.getView<RadioButton>(R.id.rb_yes).setCompoundDrawables(checkedDrawable,null,null,null)

                            uncheckedDrawable = context.resources.getDrawable(R.drawable.ic_radio_no)
                            uncheckedDrawable.setBounds(0,0,50,50)
                            helper.getView<RadioButton>(R.id.rb_no).setCompoundDrawables(uncheckedDrawable,null,null,null)
                            item.checkedValue = item.options[0].value
                            item.checkedIndex = 0
                        } else {
                            checkedDrawable = (context as Activity).resources.getDrawable(R.drawable.ic_radio_yes)
                            checkedDrawable.setBounds(0,0,50,50)
                            helper.getView<RadioButton>(R.id.rb_no).setCompoundDrawables(checkedDrawable,null,null,null)

                            uncheckedDrawable = context.resources.getDrawable(R.drawable.ic_radio_no)
                            uncheckedDrawable.setBounds(0,0,50,50)
                            helper.getView<RadioButton>(R.id.rb_yes).setCompoundDrawables(uncheckedDrawable,null,null,null)
                            item.checkedValue = item.options[1].value
                            item.checkedIndex = 1
                        }
                    }
                })
            }

            "input" -> {
                helper.setText(R.id.tv_edit_key, item.description + "：")
                // A recycled row's watcher writes to the item it showed before, so it goes before
                // setText.
                helper.getView<EditText>(R.id.et_edit_value).removeTextChangedListener(helper.getView<EditText>(R.id.et_edit_value).tag as TextWatcher?)
                // Setting the text while no watcher is attached keeps this bind from writing back
                // into the item.
                if (item.edValue.isNullOrEmpty()) {
                    helper.setText(R.id.et_edit_value, "")
                } else {
                    helper.setText(R.id.et_edit_value, item.edValue)
                }
                // Only null hides the unit label; an empty string still shows it, blank.
                if (item.unit == null) {
                    helper.setVisible(R.id.tv_edit_unit, false)
                } else {
                    helper.setVisible(R.id.tv_edit_unit, true)
                    helper.setText(R.id.tv_edit_unit, item.unit)
                }

                if (item.validation != null) {
                    // A "string" value gives a text keyboard and "int" a digits-only one.
                    when (item.validation) {
                        "string" -> {
                            helper.getView<EditText>(R.id.et_edit_value).inputType = InputType.TYPE_CLASS_TEXT
                        }
                        "int" -> {
                            helper.getView<EditText>(R.id.et_edit_value).inputType =InputType.TYPE_CLASS_NUMBER
                        }
                    }
                }

                val watcher = object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    // Every change copies the full text into edValue; cleared text stores ""
                    // rather than null, which the bind above treats the same as null.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if (s != null && s.isNotEmpty()) {
                            item.edValue = s.toString()
                        } else {
                            item.edValue = ""
                        }
                    }
                }
                helper.getView<EditText>(R.id.et_edit_value).addTextChangedListener(watcher)
                // The tag keeps this watcher so the next bind of this view can remove it before
                // the row is reused.
                helper.getView<EditText>(R.id.et_edit_value).tag = watcher
            }

            "choose" -> {
                helper.setText(R.id.tv_popu_key, item.description + "：")
                // The label shows the placeholder at each bind; after a pick, the chosen option is
                // kept in the item's checkedValue and checkedIndex and in this view's tag.
                helper.setText(R.id.tv_popu_value,"请选择")
                helper.getView<View>(R.id.ll_popu_show).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val context = v!!.context
                        // A new list and popup are built on every tap and filled with this rule's
                        // options.
                        val rootView = LayoutInflater.from(context).inflate(R.layout.popu_recyclerview,null,false)
                        var rl = rootView.findViewById<RecyclerView>(R.id.rl_popu)
                        rl.layoutManager = LinearLayoutManager(context)
                        var popuAdapter = PopuAdapter()
                        rl.adapter = popuAdapter
                        popuAdapter.setNewData(item.options)
                        // The last argument makes the popup focusable, and the transparent
                        // background lets a touch outside it dismiss it; it opens under iv_popu,
                        // shifted 30 pixels left.
                        val popupWindow = PopupWindow(rootView,WRAP_CONTENT, WRAP_CONTENT,true)
                        popupWindow.setBackgroundDrawable(ColorDrawable(0))
                        popupWindow.isOutsideTouchable = true
                        popupWindow.isTouchable = true
                        popupWindow.showAsDropDown(helper.getView(R.id.iv_popu),-30,0)
                        popuAdapter.setOnItemClickListener(object : OnItemClickListener {
                            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                                // position indexes the popup's own data, which is item.options, so
                                // checkedIndex matches the option's place in that list: tapping
                                // the third entry stores 2 and that option's value.
                                val data = adapter.data[position] as LabelListBean.RulesBean.OptionsBean
                                // v is the clicked ll_popu_show view, so the name goes into that
                                // row's value label.
                                v.findViewById<TextView>(R.id.tv_popu_value).text = data.name
                                v.findViewById<TextView>(R.id.tv_popu_value).tag = data.value

                                item.checkedIndex = position
                                item.checkedValue = data.value
                                popupWindow.dismiss()
                            }
                        })
                    }
                })
            }
        }
    }
}
