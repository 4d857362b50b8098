/*
 * Callbacks for per-pointer slide gestures, keyed by pointer index, plus a scroll amount.
 */
package com.valberen.vfxmodelviewer.view.input

interface ISlideScroll {
    fun onSlideStart(index: Int, x: Float, y: Float)
    fun onSlide(index: Int, x: Float, y: Float, xDelta: Float, yDelta: Float)
    fun onSlideEnd(index: Int, x: Float, y: Float)
    fun onScroll(value: Float)
}
