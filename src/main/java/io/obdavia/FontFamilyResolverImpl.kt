/*
 * Resolves a font family, weight, style and synthesis to a typeface State. Each argument first
 * goes through the platform interceptor, and the platform loader's cacheKey is added to form a
 * TypefaceRequest. That request is then looked up in a shared cache. On a miss, the font-list
 * adapter is tried first, then the platform-family adapter, and an error is thrown if both return
 * null.
 */
package io.obdavia

import androidx.compose.ui.text.font.FontSynthesis

internal class FontFamilyResolverImpl(
    val platformFontLoader: PlatformFontLoader,
    private val platformResolveInterceptor: PlatformResolveInterceptor =
        PlatformResolveInterceptor.Default,
    private val typefaceRequestCache: FontCache = FontDefaults.typefaceRequestCache(),
    private val fontListFontFamilyTypefaceAdapter: FontListFontFamilyTypefaceAdapter =
        FontListFontFamilyTypefaceAdapter(FontDefaults.fontLoader()),
    private val platformFamilyTypefaceAdapter: PlatformFamilyTypefaceAdapter =
        PlatformFamilyTypefaceAdapter()
) : FontFamily.Resolver {
    /**
     * Passed to the adapters so they can resolve a follow-up request. It clears the font family
     * before resolving again and returns only the resolved value, not the State.
     */
    private val resolveFunction: (TypefaceRequest) -> Any = {
        val result = resolveTypeface(it.copy(fontFamily = null))
        result.value
    }

    override fun resolve(
        fontFamily: FontFamily?,
        fontWeight: FontWeight,
        fontStyle: FontStyle,
        fontSynthesis: FontSynthesis
    ): State<Any> {
        return resolveTypeface(
            TypefaceRequest(
                platformResolveInterceptor.interceptFontFamily(fontFamily),
                platformResolveInterceptor.interceptFontWeight(fontWeight),
                platformResolveInterceptor.interceptFontStyle(fontStyle),
                platformResolveInterceptor.interceptFontSynthesis(fontSynthesis),
                platformFontLoader.cacheKey
            )
        )
    }

    private fun resolveTypeface(
        typefaceRequest: TypefaceRequest
    ): State<Any> {
        // A cached State is returned as is. The lambda runs only on a miss, and its argument is
        // handed unchanged to whichever adapter is tried.
        val cachedTypeface = typefaceRequestCache.getOrLoad(typefaceRequest) {
            // The platform adapter runs only when this returns null. If both return null, the
            // error propagates out of resolve.
            fontListFontFamilyTypefaceAdapter.load(
                typefaceRequest,
                platformFontLoader,
                it,
                resolveFunction
            ) ?: platformFamilyTypefaceAdapter.load(
                typefaceRequest,
                platformFontLoader,
                it,
                resolveFunction
            ) ?: error("Could not load font")
        }

        return cachedTypeface
    }
}
