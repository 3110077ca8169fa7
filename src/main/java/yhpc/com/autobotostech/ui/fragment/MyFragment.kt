package yhpc.com.autobotostech.ui.fragment

import android.content.Context
import android.content.Intent

import cn.jpush.android.api.JPushInterface

import com.bradevik.hotelectric.common.utils.SPUtil

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.Serializable

import kotlinx.android.synthetic.main.fragment_my.*

import yhpc.com.autobotostech.MainActivity
import yhpc.com.autobotostech.R
import yhpc.com.autobotostech.base.BaseFragment
import yhpc.com.autobotostech.common.bean.MyInfoBean
import yhpc.com.autobotostech.common.utils.ActivityManagerUtils
import yhpc.com.autobotostech.common.utils.DialogUtil
import yhpc.com.autobotostech.common.utils.RxBus
import yhpc.com.autobotostech.glide.GlideUtils
import yhpc.com.autobotostech.ui.activity.ChatActivity
import yhpc.com.autobotostech.ui.activity.HelpActivity
import yhpc.com.autobotostech.ui.activity.LearnActivity
import yhpc.com.autobotostech.ui.activity.LearnListActivity
import yhpc.com.autobotostech.ui.activity.LoginActivity
import yhpc.com.autobotostech.ui.activity.MessageListActivity
import yhpc.com.autobotostech.ui.activity.ProtocolActivity
import yhpc.com.autobotostech.ui.my.EditPwdActivity
import yhpc.com.autobotostech.ui.my.HistoryListActivity
import yhpc.com.autobotostech.ui.my.MyInfoActivity
import yhpc.com.autobotostech.ui.viewmodel.MyViewModel
import yhpc.com.autobotostech.viewmodel.BaseViewModel

class MyFragment : BaseFragment() {
    private val mMyViewModel: MyViewModel by lazy { MyViewModel() }

    private var myInfo: MyInfoBean? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_my
    }

    override fun initViews() {
        setTitle("我的")
        setRightImage(R.mipmap.ic_notice, object : BaseFragment.OnRightClickListener {
            override fun onRightClick() {
                startActivity(MessageListActivity::class.java)
            }
        })

        rl_my.setOnClickListener {
            val intent = Intent(activity, MyInfoActivity::class.java)
            intent.putExtra("bean", myInfo as Serializable?)
            startActivity(intent)
        }
        ll_history.setOnClickListener {
            startActivity(HistoryListActivity::class.java)
        }
        ll_learn.setOnClickListener {
            startActivity(LearnListActivity::class.java)
        }
        ll_exchange.setOnClickListener {
            startActivity(ChatActivity::class.java)
        }
        ll_use.setOnClickListener {
            val intent = Intent(activity, LearnActivity::class.java)
            intent.putExtra("name", "user_note.pdf")
            intent.putExtra("title", "使用说明")
            startActivity(intent)
        }
        ll_help.setOnClickListener {
            startActivity(HelpActivity::class.java)
        }
        ll_pwd.setOnClickListener {
            startActivity(EditPwdActivity::class.java)
        }
        ll_protocol.setOnClickListener {
            val intent = Intent(activity, ProtocolActivity::class.java)
            intent.putExtra("flag", 1)
            startActivity(intent)
        }
        ll_exit.setOnClickListener {
            DialogUtil.show(activity as Context, "您确定要退出吗？", object : DialogUtil.SureListener {
                override fun onSureListener() {
                    SPUtil.clear()
                    JPushInterface.stopPush(activity)
                    ActivityManagerUtils.clearAllActivityList()
                    startActivity(LoginActivity::class.java)
                }
            })
        }

        //接收头像地址更新与未读消息状态
        disposable = RxBus.getInstants().toObservable(String::class.java).subscribe(Consumer {
            if (it.contains("http")) {
                GlideUtils.loadCircleImage(it, iv_my_head, 0)
            }
            if (it.toString() == "true") {
                setDotShow(true)
            }
            if (it.toString() == "false") {
                setDotShow(false)
            }
        })
        //获取未读消息情况
        (activity as MainActivity).mNoticeViewModel.getUnRead()
    }

    override fun getData() {
        mMyViewModel.getMyInfo()
    }

    private var disposable: Disposable? = null
    override fun onDestroy() {
        super.onDestroy()
        if (disposable != null) {
            disposable?.dispose()
        }

    }

    override fun initViewModel(): BaseViewModel? {
        mMyViewModel.myLiveData.observe(this, androidx.lifecycle.Observer {
            myInfo = it
            if (it.info.headPortrait != null) {
                GlideUtils.loadCircleImage(it.hostUrl + it.info.headPortrait.full, iv_my_head, 0)
            }
            tv_name.text = it.info.realName
            if (it.info.department != null && !it.info.department.name.isNullOrEmpty()) {
                tv_depart.text = it.info.department.name.toString()
            }

        })
        return mMyViewModel
    }
}
