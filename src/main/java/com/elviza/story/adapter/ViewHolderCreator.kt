package com.elviza.story.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes

@Suppress("UNCHECKED_CAST")


/**
 * 给TextView设置string，无参时不设置
 * @param pairs Pair(ViewId,String)
 * @return
 */
fun <T> ViewHolderCreator<T>.setText(vararg pairs: Pair<Int, String?>): ViewHolderCreator<T> {
    // A null text skips that view and keeps its old text, which may come from an earlier bind; an
    // empty string clears it.
    pairs.forEach {
        val tv = findViewById<TextView>(it.first)
        it.second?.let { text -> tv.text = text }
    }
    // Each helper here returns the receiver so calls can chain.
    return this
}

/**
 * 给ImageView设置Resource，resId为-1时不设置
 * @param viewId
 * @param resId
 * @return
 */
fun <T> ViewHolderCreator<T>.setImageResource(@IdRes viewId: Int, @DrawableRes resId: Int): ViewHolderCreator<T> {
    // Only -1 skips; any other id, including 0, is passed to the ImageView.
    if (resId != -1){
        findViewById<ImageView>(viewId).setImageResource(resId)
    }
    return this
}

/**
 * 给ImageView设置Bitmap
 * @param viewId
 * @param bm
 * @return
 */
fun <T> ViewHolderCreator<T>.setImageBitmap(@IdRes viewId: Int, bm: Bitmap?): ViewHolderCreator<T> {
    findViewById<ImageView>(viewId).setImageBitmap(bm)
    return this
}

/**
 * 给ImageView设置Drawable
 * @param viewId
 * @param drawable
 * @return
 */
fun <T> ViewHolderCreator<T>.setImageDrawable(@IdRes viewId: Int, drawable: Drawable?): ViewHolderCreator<T> {
    findViewById<ImageView>(viewId).setImageDrawable(drawable)
    return this
}

/**
 * 给View setBackground
 * @param viewId
 * @param drawable
 * @return
 */
fun <T> ViewHolderCreator<T>.setBackground(@IdRes viewId: Int, drawable: Drawable?): ViewHolderCreator<T> {
    val view = findViewById<View>(viewId)
    // View.setBackground exists from API 16; older devices fall back to the deprecated
    // setBackgroundDrawable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        view.background = drawable
    } else {
        @Suppress("DEPRECATION")
        view.setBackgroundDrawable(drawable)
    }
    return this
}

/**
 * 给View setBackgroundResource 资源id
 * @param viewId
 * @param resid
 * @return
 */
fun <T> ViewHolderCreator<T>.setBackgroundResource(
    @IdRes viewId: Int,
    resid: Int
): ViewHolderCreator<T> {
    findViewById<View>(viewId)
        .setBackgroundResource(resid)
    return this
}


/**
 * view visible
 * @param id
 * @return
 */
fun <T> ViewHolderCreator<T>.visible(id: Int): ViewHolderCreator<T> {
    findViewById<View>(id).visibility = View.VISIBLE
    return this
}


/**
 * view invisible
 * @param id
 * @return
 */
fun <T> ViewHolderCreator<T>.invisible(id: Int): ViewHolderCreator<T> {
    // INVISIBLE hides the view but keeps its space in the layout, unlike gone below.
    findViewById<View>(id).visibility = View.INVISIBLE
    return this
}

/**
 * view gone
 * @param id
 * @return
 */
fun <T> ViewHolderCreator<T>.gone(id: Int): ViewHolderCreator<T> {
    // GONE hides the view and frees its space.
    findViewById<View>(id).visibility = View.GONE
    return this
}

/**
 * view setVisibility
 * @param id
 * @param visibility
 * @return
 */
fun <T> ViewHolderCreator<T>.visibility(id: Int, visibility: Int): ViewHolderCreator<T> {
    // visibility should be View.VISIBLE, View.INVISIBLE or View.GONE.
    findViewById<View>(id).visibility = visibility
    return this
}

/**
 * view 设置TextView TextColor
 * @param pairs  Pair(ViewId,Color)
 * @return
 */
fun <T> ViewHolderCreator<T>.setTextColor(vararg pairs: Pair<Int, Int>): ViewHolderCreator<T> {

    pairs.forEach {
        findViewById<TextView>(it.first).setTextColor(it.second)
    }
    return this
}

/**
 *
 * Description: TextView 设置图片
 *@param id
 *@param left
 *@param top
 *@param right
 *@param bottom
*/
fun <T> ViewHolderCreator<T>.setCompoundDrawables(id: Int, left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0): ViewHolderCreator<T> {
    // Arguments are drawable resource ids; 0 leaves that side empty, and all four default to 0.
    findViewById<TextView>(id).setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    return this
}
/**
 *
 * Description: TextView 设置字体大小
 *@param id
 *@param sp
*/
fun <T> ViewHolderCreator<T>.setTextSize(id: Int, sp: Int): ViewHolderCreator<T> {
    // Size is read as sp, so 14 gives 14sp and follows the user's font scale.
    findViewById<TextView>(id).setTextSize(TypedValue.COMPLEX_UNIT_SP,sp.toFloat())
    return this
}
/**
 *
 * Description: 设置点击
 *@param listener
 *@param id
 */
fun <T> ViewHolderCreator<T>.clicked(id: Int, listener: View.OnClickListener?): ViewHolderCreator<T> {
    // A later call replaces the earlier listener; null removes it.
    findViewById<View>(id).setOnClickListener(listener)
    return this
}
/**
 *
 * Description: 设置Item的点击
 *@param listener
*/
fun <T> ViewHolderCreator<T>.itemClicked(listener: View.OnClickListener?): ViewHolderCreator<T> {
    // When itemView is null nothing is set and no error is raised.
    itemView?.setOnClickListener (listener)
    return this
}
/**
 *
 * Description: 设置long点击
 *@param listener
 *@param id
*/
fun <T> ViewHolderCreator<T>.longClicked(id: Int, listener: View.OnLongClickListener?): ViewHolderCreator<T> {
    findViewById<View>(id).setOnLongClickListener(listener)
    return this
}


/**
 *
 * Description: view 是否可用
 *@param enable
*/
fun <T> ViewHolderCreator<T>.isEnabled(id: Int, enable: Boolean = true): ViewHolderCreator<T> {
    findViewById<View>(id).isEnabled = enable
    return this
}

/**
 * ViewGroup 中加View
 * @param id id
 * @param views 待加入的views
 * @return
 */
fun <T> ViewHolderCreator<T>.addView(
    id: Int,
    vararg views: View
): ViewHolderCreator<T> {
    // Throws ClassCastException if the view with this id is not a ViewGroup.
    val viewGroup = findViewById(id) as ViewGroup
    views.forEach {
        // Views are appended in the order given; a view that already has a parent makes addView
        // throw.
        viewGroup.addView(it)
    }
    return this
}

/**
 * ViewGroup 中加View
 * @param id id
 * @param view 待加入的view
 * @param params {@link android.view.ViewGroup.LayoutParams}
 * @return
 */
fun <T> ViewHolderCreator<T>.addView(
    id: Int,
    view: View?,
    params: ViewGroup.LayoutParams?
): ViewHolderCreator<T> {
    val viewGroup = findViewById(id) as ViewGroup
    viewGroup.addView(view, params)
    return this
}

/**
 * 移除所有view
 * @param id id
 * @return
 */
fun <T> ViewHolderCreator<T>.removeAllViews(id: Int): ViewHolderCreator<T> {
    val viewGroup = findViewById(id) as ViewGroup
    viewGroup.removeAllViews()
    return this
}

/**
 * 移除指定
 * @param id id
 * @param view 要移除的view
 * @return
 */
fun <T> ViewHolderCreator<T>.removeView(id: Int, view: View?): ViewHolderCreator<T> {
    val viewGroup = findViewById(id) as ViewGroup
    viewGroup.removeView(view)
    return this
}
