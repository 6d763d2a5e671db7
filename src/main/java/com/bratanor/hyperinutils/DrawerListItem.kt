/*
 * Holds the settings of one drawer entry, copied from a Builder obtained through create(id), and
 * builds the entry's row view on demand with createView. Zero in the layout, icon, tint and font
 * fields means unset, while the two colour fields use null for that. createView applies only the
 * settings that are set and skips either child view when the layout lacks it.
 */
package com.bratanor.hyperinutils

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

/**
 * One entry of the drawer menu: how it looks and which screen it opens.
 */
class DrawerListItem private constructor(builder: Builder) {
    val id: Int = builder.id
    val layout: Int = builder.layout
    val icon: Int = builder.icon
    val tintedIconColor: Int = builder.tintedIconColor
    val text: String? = builder.text
    val destination: Class<out Activity>? = builder.destination
    val backgroundColor: Int? = builder.backgroundColor
    val textColor: Int? = builder.textColor
    val fontRes: Int = builder.fontRes
    val underline: Boolean = builder.underline

    /**
     * Inflates the item's layout (the default one when none is set) and fills its
     * menu_item_text and menu_item_icon views.
     */
    fun createView(context: Context, parent: ViewGroup?): View {
        val view = LayoutInflater.from(context)
            .inflate(if (layout != 0) layout else R.layout.drawer_list_item, parent, false)
        // Null keeps the layout's own background.
        backgroundColor?.let { view.setBackgroundColor(it) }
        // A layout without a menu_item_text view still works; the text settings are simply not
        // applied.
        view.findViewById<TextView>(R.id.menu_item_text)?.let { textView ->
            textView.text = text
            textColor?.let { textView.setTextColor(it) }
            if (fontRes != 0) {
                textView.typeface = ResourcesCompat.getFont(context, fontRes)
            }
            if (underline) {
                // The or keeps the paint flags already set and adds underlining.
                textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
        }
        view.findViewById<ImageView>(R.id.menu_item_icon)?.let { iconView ->
            if (icon == 0) {
                iconView.visibility = View.GONE
            } else {
                iconView.setImageResource(icon)
                if (tintedIconColor != 0) {
                    // tintedIconColor is a colour resource, resolved here to a colour value before
                    // tinting.
                    iconView.setColorFilter(ContextCompat.getColor(context, tintedIconColor))
                }
            }
        }
        return view
    }

    /**
     * The constructor is private, so builders come only from create(id).
     */
    class Builder private constructor(internal val id: Int) {
        internal var layout = 0
        internal var icon = 0
        internal var tintedIconColor = 0
        internal var text: String? = null
        internal var destination: Class<out Activity>? = null
        /**
         * Nullable because 0 is a valid colour value (transparent), so null marks the colour as
         * unset.
         */
        internal var backgroundColor: Int? = null
        internal var textColor: Int? = null
        internal var fontRes = 0
        internal var underline = false

        /** Layout resource of the item. */
        fun layout(layout: Int) = apply { this.layout = layout }

        /** Drawable resource of the icon; 0 shows none. */
        fun icon(icon: Int) = apply { this.icon = icon }

        /** Colour resource the icon is tinted with. */
        fun tintedIconColor(tintedIconColor: Int) = apply { this.tintedIconColor = tintedIconColor }

        fun text(text: String) = apply { this.text = text }

        /**
         * Without a destination, a tap on the item in MainView only closes the drawer.
         */
        fun destination(destination: Class<out Activity>) = apply { this.destination = destination }

        /** Colour value, not a resource. */
        fun backgroundColor(backgroundColor: Int) = apply { this.backgroundColor = backgroundColor }

        /** Colour value, not a resource. */
        fun textColor(textColor: Int) = apply { this.textColor = textColor }

        /** Font resource of the text. */
        fun fontRes(fontRes: Int) = apply { this.fontRes = fontRes }

        fun underline(underline: Boolean) = apply { this.underline = underline }

        fun build() = DrawerListItem(this)

        companion object {
            @JvmStatic
            fun create(id: Int) = Builder(id)
        }
    }
}
