package app.dress.task

import app.cardconfig.DressInfo
import com.oplus.melody.common.util.LogUtil
import java.io.File

abstract class DressBase(
    val mProductId: String,
    val mColorId: String,
    val extraId: String?,
    val styleId: String?
) {
    /**
     * 名称
     */
    var title: String? = null

    /**
     * 装扮对象
     */
    var dressItem: DressInfo? = null

    /**
     * 本地源文件
     */
    var srcFile: File? = null

    /**
     * 目标文件
     */
    var destFile: File? = null

    /**
     * UI上显示图标路径
     */
    var iconPath: String? = null

    /**
     * 是否收藏
     */
    var isFavorite: Boolean? = null

    /**
     * 创建时间
     */
    var createTime: Long? = null

    /**
     * 更新时间
     */
    var updateTime: Long? = null

    /**
     * 是否已下载
     */
    var isDownloaded: Boolean? = null

    /**
     * 是否已锁定
     */
    var isLocked: Boolean? = null

    /**
     * 排序号
     */
    var sortOrder: Int? = null

    /**
     * 是否新建
     */
    var isNew: Boolean = false

    /**
     * 是否改变
     */
    var isChanged: Boolean = false

    /**
     * 是否有效
     */
    abstract fun isValid(): Boolean

    /**
     * Insertion-ordered set of the dress files' paths (CustomDressCreator adds them): each path is kept in the order it was added, and a path added twice
     * is stored once.
     */
    val listeners = LinkedHashSet<String>()

    /**
     * Only the icon name changes, and only when rename is true, e.g. 42 gives "icon_42.png"; a
     * null dressItem makes it a no-op.
     */
    open fun updateFilePath(newCreateTime: Long, rename: Boolean) {
        LogUtil.d(TAG, "updateFilePath srcFileChanged:$rename timestamp:$newCreateTime")
        if (rename) {
            dressItem?.setIcon("icon_$newCreateTime.png")
        }
    }

    companion object {
        protected const val TAG = "DressCreateTmp"
    }
}
