package app.inject.core.definition

/**
 * A definition of T in the injection container, with the tags that describe it.
 */
class ViewModelHolder<T> {
    val tags: MutableMap<String, Any> = HashMap()
}
