package io.obdavia

class FontCache {
  val lock = createInstance()
  /**
   * Holds at most 16 results, and the least recently used one is evicted.
   */
  private val cache = LruCache<TypefaceRequest, TypefaceResult>(16)

  fun getOrLoad(
    typeRequest: TypefaceRequest,
    resolveTypeface: Function1<Function1<TypefaceResult, Unit>, TypefaceResult>
  ): State<Any> {
    // Return a cached result while it is still cacheable, otherwise drop it.
    synchronized(lock) {
      val typefaceState = cache.get(typeRequest)
      if (typefaceState != null) {
        if (typefaceState.cacheable) return typefaceState
        cache.remove(typeRequest)
      }
    }

    // Runs outside the lock, so a slow load does not block other lookups. Two threads may load the
    // same request at once.
    val result = try {
      // The callback is invoked when an asynchronous load completes.
      resolveTypeface { asyncResult ->
        // Lock again to update the cache after the async operation completes.
        synchronized(lock) {
          if (asyncResult.cacheable) cache.put(typeRequest, asyncResult)
          else cache.remove(typeRequest)
        }
      }
    } catch (throwable: Exception) {
      // Any Exception from the resolver is rethrown with the cause attached.
      throw IllegalStateException("Could not load font", throwable)
    }

    // Store the loaded result unless another load already cached one.
    synchronized(lock) {
      // Keeps an entry already stored, for example by the async callback, rather than overwriting
      // it.
      if (cache.get(typeRequest) == null && result.cacheable) {
        cache.put(typeRequest, result)
      }
    }
    return result
  }
}
