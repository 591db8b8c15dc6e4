/*
 * Builds the "mine" screen. initView finds views in the inflated layout and binds each one through
 * RxUtils.doubleClick to an action. Each action runs inside requireActivity().runWithActivity and
 * either starts an activity or opens a web page through WebHelper.showWeb1. Several actions log a
 * MobclickAgent event first. The local-video entry goes through a storage permission request
 * before it opens anything. initView dereferences view with !!, so it must run after the
 * fragment's view exists.
 */
package com.yk.callshow.microcolor.ui.mine

import android.Manifest
import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.LinearLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.yk.callshow.microcolor.R
import com.yk.callshow.microcolor.dialog.WCPermissionWarningDialog
import com.yk.callshow.microcolor.phonecall.LocalVideoListYLDActivity
import com.yk.callshow.microcolor.ui.base.BaseWCFragment
import com.yk.callshow.microcolor.ui.web.WebHelper
import com.yk.callshow.microcolor.util.RxUtils
import com.yk.callshow.microcolor.util.StatusBarUtil
import com.common.base.ui.ext.runWithActivity
import org.jetbrains.anko.internals.AnkoInternals

class WCMineFragment : BaseWCFragment() {
    lateinit var manufacturer: String
    var notificationEnabled = false
    val PROTECT = 2

    // Opens the local video list once storage access is granted, otherwise shows a warning dialog.
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // request emits one result for both permissions, granted only when both are, so one of the
        // two branches runs once per request.
        RxPermissions(this)
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe { granted ->
                if (granted) {
                    requireActivity().runWithActivity {
                        // The activity is started with an empty extras array, so
                        // LocalVideoListYLDActivity gets no intent extras from this screen.
                        AnkoInternals.internalStartActivity(requireActivity(), LocalVideoListYLDActivity::class.java, arrayOf())
                    }
                } else {
                    // Every tap runs a new permission request, so each denied request builds and
                    // shows its own dialog.
                    WCPermissionWarningDialog(activity!!).show()
                }
            }
    }

    override fun initView() {
        // Only the top LinearLayout gets status-bar padding. The rest of the layout keeps its own
        // padding.
        StatusBarUtil.setPaddingSmart(activity!!, view!!.findViewById<LinearLayout>(R.id.ll_mine_top))
        // This lookup is typed as ImageView while most entries below use LinearLayout. The type
        // argument must match the view class declared in wc_fragment_mine for the cast to succeed.
        RxUtils.doubleClick(view!!.findViewById<ImageView>(R.id.rl_call_show), object : RxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().runWithActivity {
                    // The call-history screen opens with no extras and no analytics event.
                    AnkoInternals.internalStartActivity(requireActivity(), WCCallHistoryActivity::class.java, arrayOf())
                }
            }
        })
        RxUtils.doubleClick(view!!.findViewById<ImageView>(R.id.rl_set_local), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Unlike the other entries, this one does not start anything directly. It goes
                // through the permission check, which decides between the video list and the
                // warning dialog.
                checkAndRequestPermission();
            }
        })
        RxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.rl_setting), object : RxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().runWithActivity {
                    // The rl_setting entry opens WCProtectActivity rather than a separate settings
                    // screen.
                    AnkoInternals.internalStartActivity(requireActivity(), WCProtectActivity::class.java, arrayOf())
                }
            }
        })

        RxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.rl_xy), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The analytics event is recorded before the runWithActivity block, so it is logged on
                // every click regardless of what that block does.
                MobclickAgent.onEvent(context, "yhxy")
                requireActivity().runWithActivity {
                    // showWeb1 gets a page key and a display title. Each agreement entry differs
                    // only in these two strings and the event id logged before it.
                    WebHelper.showWeb1(context, "user_agreement", "用户协议")
                }
            }
        })

        RxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.rl_ys), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // This follows the same order as the user-agreement entry. The event is logged
                // before the page opens.
                MobclickAgent.onEvent(context, "ysxy")
                requireActivity().runWithActivity {
                    WebHelper.showWeb1(context, "privacy_agreement", "隐私协议")
                }
            }
        })

        RxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.rl_gywm), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Here the analytics call receives activity, while the agreement entries pass
                // context.
                MobclickAgent.onEvent(activity, "gywm")
                requireActivity().runWithActivity {
                    AnkoInternals.internalStartActivity(requireActivity(), WCAboutUsActivity::class.java, arrayOf())
                }
            }
        })

        RxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.rl_lxkf_mine), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(activity, "lxkf")
                requireActivity().runWithActivity {
                    AnkoInternals.internalStartActivity(requireActivity(), WCContactActivity::class.java, arrayOf())
                }
            }
        })

        RxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.rl_yjfk_mine), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Feedback follows the same order as the entries above: log first, then start the
                // screen with no extras.
                MobclickAgent.onEvent(activity, "yjfk")
                requireActivity().runWithActivity {
                    AnkoInternals.internalStartActivity(requireActivity(), WCFeedbackActivity::class.java, arrayOf())
                }
            }
        })

        RxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.rl_sdk), object : RxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().runWithActivity {
                    // The SDK-list and detailed-list entries log no analytics event. They pass
                    // requireContext() rather than the nullable context.
                    WebHelper.showWeb1(requireContext(), "sdk_list_agreement", "第三方SDK列表")
                }
            }
        })
        RxUtils.doubleClick(view!!.findViewById<LinearLayout>(R.id.rl_detailed), object : RxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().runWithActivity {
                    WebHelper.showWeb1(requireContext(), "detailed_list_agreement", "收集个人信息明示清单")
                }
            }
        })
    }

    /**
     * Left empty: all setup for this screen happens in initView.
     */
    override fun initData() {

    }

    override fun setLayoutResId(): Int {
        // This layout must contain every id that initView looks up, each with the view type given
        // at its lookup.
        return R.layout.wc_fragment_mine
    }

}
