/*
 * Creates a view model by reflection through its no-argument constructor and rethrows each
 * reflection failure as a RuntimeException that names the class.
 */
package io.obdavia

import androidx.lifecycle.ViewModel

/**
 * Builds a view model through its public no-argument constructor.
 */
object ViewModelCreator {
    fun <T : ViewModel> createViewModel(modelClass: Class<T>): T {
        return try {
            // A private constructor is still found here, but newInstance then fails with
            // IllegalAccessException.
            modelClass.getDeclaredConstructor().newInstance()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }
}
