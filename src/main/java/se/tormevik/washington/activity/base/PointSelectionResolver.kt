package se.tormevik.washington.activity.base

import android.location.Location
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicReference
import se.tormevik.washington.fragment.LocationFragment
import se.tormevik.washington.view.model.TravelPointViewModel

/**
 * Resolves a [TravelPointViewModel] point prior to passing it to a callback.
 * If the selected point requires the devices current location, the resolver will
 * attempt to acquire this location and replace the point before delivering it
 * to the callback. If the attempt times out, the pending point is delivered as is.
 */
class PointSelectionResolver private constructor(
  locationFragment: LocationFragment,
  private val callback: ResolverCallback
) : LocationActivity.LocationStateListener {

  companion object {

    /**
     * Creates a new resolver from a given point and a callback.
     *
     * @param point    The point to resolve.
     * @param pointSelectionResolverCallback The callback.
     */
    fun create(point: TravelPointViewModel, locationFragment: LocationFragment, pointSelectionResolverCallback: ResolverCallback): PointSelectionResolver {
      // startResolving may deliver a callback before create returns.
      val resolver = PointSelectionResolver(locationFragment, pointSelectionResolverCallback)
      resolver.startResolving(point)
      return resolver
    }

    /**
     * Ten seconds.
     */
    private const val TIMEOUT_MS = 10000L
  }

  /**
   * Resolver callback.
   */
  interface ResolverCallback {

    /**
     * Delivered on resolver success.
     *
     * @param point The point.
     */
    fun onPointResolved(point: TravelPointViewModel)

    /**
     * Delivered on resolver rejection.
     *
     * @param point The point.
     */
    fun onPointRejected(point: TravelPointViewModel)

    /**
     * Delivered on resolver response deferral.
     *
     * @param point The point.
     */
    fun onPointDeferred(point: TravelPointViewModel)

    /**
     * Delivered on point replaced.
     *
     * @param original The original point.
     * @param replaced The new point.
     */
    fun onPointReplaced(original: TravelPointViewModel, replaced: TravelPointViewModel)
  }

  /**
   * release() clears this reference; afterwards every step that needs the fragment returns early.
   */
  private val fragmentRef = AtomicReference(locationFragment)
  /**
   * Main looper, so the timeout runs on the same thread as the LiveData observer.
   */
  private val handler = Handler(Looper.getMainLooper())

  private var pendingPoint: TravelPointViewModel? = null
  private var awaitingLocation = false
  private var timeoutTask: ResolveRunnable? = null
  private val locationObserver = Observer<Location> { location -> onLocationReceived(location) }

  private fun startResolving(point: TravelPointViewModel) {
    pendingPoint = point
    if (!point.isCurrentLocation()) {
      // Points that need no location are delivered at once, with the same point as both original
      // and replacement.
      callback.onPointReplaced(point, point)
      pendingPoint = null
    } else {
      // Once released, nothing is delivered.
      val locationFragment = fragmentRef.get() ?: return
      locationFragment.addListener(this)
      // The observer is not removed by unregisterFromFragment; it stays until release or until the
      // view lifecycle ends, and later updates are ignored unless awaiting.
      locationFragment.getLocationData().observe(locationFragment.viewLifecycleOwner, locationObserver)
      if (locationFragment.isLocationReady()) {
        resolveFromLocation()
      } else {
        locationFragment.requestLocationIfNeeded(false, locationFragment.isLocationServiceForced())
      }
    }
  }

  private fun resolveFromLocation() {
    val locationFragment = fragmentRef.get() ?: return
    val location = locationFragment.getLocation()

    val newPoint = TravelPointViewModel.fromLocation(location)
    val currentPoint = pendingPoint
    // Without a valid location, the point stays pending and a timeout is scheduled.
    if (newPoint != null && newPoint.isValid() && currentPoint != null) {
      callback.onPointReplaced(currentPoint, newPoint)
      unregisterFromFragment()
      pendingPoint = null
    } else {
      scheduleTimeout()
    }
  }

  private fun onLocationReceived(location: Location) {
    cancelTimeout()
    // Updates only count after a timeout was scheduled.
    if (awaitingLocation) {
      fragmentRef.get() ?: return

      unregisterFromFragment()

      val newPoint = TravelPointViewModel.fromLocation(location)
      // Nothing is delivered if the point was already delivered or dropped.
      val currentPoint = pendingPoint ?: return
      if (newPoint != null && newPoint.isValid()) {
        callback.onPointReplaced(currentPoint, newPoint)
      } else {
        // An invalid location falls back to the original point.
        callback.onPointResolved(currentPoint)
      }

      unregisterFromFragment()
      pendingPoint = null
    }
  }

  /**
   * On timeout the original point is delivered unchanged as resolved.
   */
  private fun deliverTo(callback: ResolverCallback) {
    val pendingPoint = pendingPoint
    pendingPoint?.let {
      callback.onPointResolved(it)
    }
    unregisterFromFragment()
    this.pendingPoint = null
  }

  private fun unregisterFromFragment() {
    val fragment = fragmentRef.get()
    fragment?.removeListener(this)
  }

  private fun scheduleTimeout() {
    // The rejection is sent right away, while the point stays pending for a later replacement,
    // resolution or timeout.
    awaitingLocation = true

    val currentPoint = pendingPoint
    currentPoint?.let {
      callback.onPointRejected(it)
    }
    cancelTimeout()

    val task = ResolveRunnable(callback, this)
    // After release no timeout is posted.
    if (fragmentRef.get() != null) {
      handler.postDelayed(task, TIMEOUT_MS)
    }
    timeoutTask = task
  }

  private fun cancelTimeout() {
    timeoutTask?.let {
      fragmentRef.get() ?: return

      handler.removeCallbacks(it)
      timeoutTask = null
    }
  }

  override fun onLocationRequested() {
    // Permission is still needed, so the point is handed back as deferred and the resolver stops
    // listening.
    pendingPoint?.let {
      callback.onPointDeferred(it)
      pendingPoint = null
    }
    unregisterFromFragment()
  }

  override fun onLocationUnavailable() {
    // Without location, the original point is delivered as resolved.
    pendingPoint?.let {
      callback.onPointResolved(it)
      pendingPoint = null
    }
    unregisterFromFragment()
  }

  override fun onLocationReady() {
    if (pendingPoint != null) resolveFromLocation()
  }

  /**
   * Releases all strong reference to this resolver and drops
   * the pending point without delivering it.
   */
  fun release() {
    // A timeout already posted is removed only while the fragment is still set.
    timeoutTask?.let {
      if (fragmentRef.get() != null) {
        handler.removeCallbacks(it)
      }
    }
    unregisterFromFragment()
    fragmentRef.get()?.getLocationData()?.removeObserver(locationObserver)
    fragmentRef.set(null)
    pendingPoint = null
  }

  /**
   * Holds the resolver until it runs or is removed from the handler.
   */
  private class ResolveRunnable constructor(
    private val callback: ResolverCallback,
    private val resolver: PointSelectionResolver
  ) : Runnable {

    override fun run() {
      resolver.deliverTo(callback)
    }
  }
}
