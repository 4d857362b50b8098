package com.oplus.melody.ui.component.detail.dress.carousel

import app.callbacks2.CarouselDressSelectVO

/**
 * The callbacks of the carousel dress select page, as its lists take them (CarouselDressAdapter2
 * and the nested CarouselDressAdapter, whose check box calls [CheckChangeHandler]). The page itself
 * is not in the tree and nothing builds these lists, so only the callback types stand here.
 */
class CarouselDressSelectFragment private constructor() {

    /** A tap on a dress of the list. */
    fun interface ItemClickHandler {
        fun invoke(item: CarouselDressSelectVO)
    }

    /** A dress's check box was set or cleared. */
    fun interface CheckChangeHandler {
        fun invoke(item: CarouselDressSelectVO, checked: Boolean)
    }

    /** The page's answer to a tap, handed to each group's list. */
    fun interface SelectCallback : ItemClickHandler

    /** The page's answer to a check change, handed to each group's list. */
    fun interface DressCallback : CheckChangeHandler
}
