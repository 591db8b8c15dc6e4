package app.viewmodel.ext

import app.inject.core.definition.ViewModelHolder

// Marks the definition as a view model
fun ViewModelHolder<*>.setIsViewModel() {
    // Repeated calls overwrite the same key with true.
    tags["isViewModel"] = true
}
