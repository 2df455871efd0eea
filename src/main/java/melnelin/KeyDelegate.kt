package melnelin

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Delegate for intent extra, bundle and argument keys: the key is the property's own name, so the
 * same key declared in two screens names the same extra.
 */
fun keyDelegate(): ReadOnlyProperty<Any?, String> = KeyDelegate

private object KeyDelegate : ReadOnlyProperty<Any?, String> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String = property.name
}
