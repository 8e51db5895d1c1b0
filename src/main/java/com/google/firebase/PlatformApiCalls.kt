/*
 * Collects one-line calls into platform and Material APIs that exist only from certain SDK levels
 * upward, each exposed as a static method for Java callers. Every method only forwards its
 * arguments to one call and returns that call's result unchanged. Nothing is stored between calls
 * and no SDK level is checked here, so each caller must guard its own call. The methods share no
 * state and may be called in any order.
 */
package com.google.firebase

import android.content.res.loader.ResourcesLoader
import android.view.ViewStructure
import android.view.WindowInsets
import android.view.autofill.AutofillId
import android.widget.FrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationBarItemView
import com.google.android.material.textfield.TextInputLayout
import dalvik.system.DelegateLastClassLoader
import java.nio.file.FileSystemException

/** Static wrappers around platform API calls made on views and loaders. */
object PlatformApiCalls {
    /**
     * DelegateLastClassLoader exists only on API 27 and later, so callers must check the SDK level
     * first. It searches the given path before delegating to the parent loader.
     */
    @JvmStatic
    fun createDelegateLastClassLoader(dexPath: String?, parent: ClassLoader?): DelegateLastClassLoader {
        // A null parent is passed on to the loader as given.
        return DelegateLastClassLoader(dexPath, parent)
    }

    /**
     * java.nio.file classes exist only on API 26 and later.
     */
    @JvmStatic
    fun createFileSystemException(file: String?): FileSystemException {
        return FileSystemException(file)
    }

    /**
     * ResourcesLoader exists only on API 30 and later.
     */
    @JvmStatic
    fun createResourcesLoader(): ResourcesLoader {
        return ResourcesLoader()
    }

    /**
     * Autofill and focus calls below require API 26 or later.
     */
    @JvmStatic
    fun getAutofillId(textInputLayout: TextInputLayout): AutofillId? {
        // Forwards the layout's own autofill id, which may be null.
        return textInputLayout.autofillId
    }

    @JvmStatic
    fun getRootWindowInsets(snackbarBaseLayout: FrameLayout): WindowInsets? {
        // Returns null while the view is not attached to a window.
        return snackbarBaseLayout.rootWindowInsets
    }

    @JvmStatic
    fun setKeyboardNavigationCluster(appBarLayout: AppBarLayout, isCluster: Boolean) {
        // The flag goes to the bar unchanged; this object keeps no copy of it.
        appBarLayout.setKeyboardNavigationCluster(isCluster)
    }

    @JvmStatic
    fun setDefaultFocusHighlightEnabled(navigationBarItemView: NavigationBarItemView, enabled: Boolean) {
        // Turning the highlight off removes only the platform's default focus drawable from this
        // item view.
        navigationBarItemView.setDefaultFocusHighlightEnabled(enabled)
    }

    @JvmStatic
    fun onProvideAutofillStructure(textInputLayout: TextInputLayout, viewStructure: ViewStructure, flags: Int) {
        // The flags pass straight through, and the layout fills viewStructure itself.
        textInputLayout.onProvideAutofillStructure(viewStructure, flags)
    }

    @JvmStatic
    fun onProvideAutofillVirtualStructure(textInputLayout: TextInputLayout, viewStructure: ViewStructure, flags: Int) {
        // Same pass-through as the method above, but for the virtual structure.
        textInputLayout.onProvideAutofillVirtualStructure(viewStructure, flags)
    }

    /**
     * The body is empty, so a call has no effect and returns Unit.
     */
    @JvmStatic
    fun noOp() {
    }

    /**
     * Also empty; calling it changes nothing.
     */
    @JvmStatic
    fun noOpSecondary() {
    }
}
