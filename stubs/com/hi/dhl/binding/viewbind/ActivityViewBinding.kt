package com.hi.dhl.binding.viewbind

import android.app.Activity
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

// Stand-in for the Binding library's ActivityViewBinding, which no registry here serves: on first
// read it inflates the binding class with the activity's inflater and makes its root the content
// view; later reads return the same binding.
class ActivityViewBinding<T : ViewBinding>(
    private val bindingClass: Class<T>, private val activity: Activity
) : ReadOnlyProperty<Activity, T> {
    private var binding: T? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): T = binding
        ?: bindingClass.cast(bindingClass.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, activity.layoutInflater))!!.also {
            binding = it
            activity.setContentView(it.root)
        }
}
